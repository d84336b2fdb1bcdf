/*
 * Shows a white screen whose button opens the trouble-registering screen. The optional error code
 * that newInstance stores in the fragment arguments is passed on to that screen.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.requestaccess

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.databinding.FragmentMobileAccessRequestAccessBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class MobileAccessRequestAccessFragment : CbreFragment(R.layout.fragment_mobile_access_request_access) {

    /**
     * Resolved from this fragment's view through FragmentMobileAccessRequestAccessBinding::bind,
     * so only use it while the view exists.
     */
    private val binding: FragmentMobileAccessRequestAccessBinding by viewBinding(FragmentMobileAccessRequestAccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        // The code is read on each click. It is null if the fragment was created without
        // newInstance or given a null code, and the null is passed on as is.
        binding.button.setOnClickListener {
            // Get the error code from the arguments
            val errorCode = arguments?.getString(ERROR_CODE)
            MobileAccessTroubleRegisteringFragment.newInstance(
                errorCode = errorCode
            ).display(requireActivity())
        }
    }

    companion object {

        /**
         * Single key that newInstance writes and the click handler reads back.
         */
        private const val ERROR_CODE = "error_code"

        fun newInstance(errorCode: String?) = MobileAccessRequestAccessFragment().apply {
            arguments = bundleOf(ERROR_CODE to errorCode)
        }
    }
}
