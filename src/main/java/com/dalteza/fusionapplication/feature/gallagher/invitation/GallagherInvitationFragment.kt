/*
 * Presents a Gallagher invitation screen with two ways forward: registering, or asking for access.
 * The title passed to newInstance is stored in the arguments and read back in onViewCreated for
 * the toolbar. It is also forwarded unchanged to the registration screen, so both screens show the
 * same heading.
 */
package com.dalteza.fusionapplication.feature.gallagher.invitation

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.databinding.FragmentGallagherInvitationBinding
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class GallagherInvitationFragment : CbreFragment(R.layout.fragment_gallagher_invitation) {
  private var screenTitle: String? = null

  private val binding by viewBinding(FragmentGallagherInvitationBinding::bind)
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    view.setBackgroundColor(ContextCompat.getColor(requireContext(), co.proxy.sdk.R.color.white))

    // A missing or null title leaves the toolbar's default title in place.
    screenTitle = arguments?.getString("title")
    screenTitle?.let { title ->
      cbreToolbar.setTitle(title)
    }

    binding.btnRegister.setOnClickListener {
      GallagherRegistrationFragment.newInstance(screenTitle).display(requireActivity(), false)
    }

    binding.btnRequestAccess.setOnClickListener {
      // This fixed key fills the same argument that the registration screen fills with the
      // errorCode from its last failure.
      MobileAccessTroubleRegisteringFragment.newInstance("requestGallagherAccess").display(requireActivity())
    }
  }

  companion object {
    fun newInstance(title: String?) =
      GallagherInvitationFragment().apply {
        arguments = bundleOf("title" to title)
      }
  }
}
