/*
 * Shows a terms text in a bottom sheet and reports acceptance to an optional listener. newInstance
 * stores the text in the arguments under "terms", and onViewCreated reads it back, binds it and
 * wires the accept button. The listener is a plain property rather than an argument, so callers
 * set it after creating the sheet.
 */
package com.dalteza.fusionapplication.feature.vms.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.FragmentVmsTermsBinding
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class VmsTermsSheet : CustomBottomSheet() {

    private val binding by viewBinding(FragmentVmsTermsBinding::bind)

    var listener: AcceptListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_vms_terms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet created without newInstance, or with no "terms" argument, closes itself before
        // binding anything.
        val terms = arguments?.getString("terms")
        if (terms == null) {
            dismiss()
            return
        }
        binding.termsText.text = terms
        binding.acceptButton.setOnClickListener {
            // The listener runs before the sheet closes; with no listener set, tapping accept only
            // dismisses.
            listener?.onAccept()
            dismiss()
        }
    }

    fun interface AcceptListener {
        fun onAccept()
    }

    companion object {

        fun newInstance(terms: String): VmsTermsSheet {
            return VmsTermsSheet().apply {
                arguments = bundleOf("terms" to terms)
            }
        }
    }
}
