/*
 * Shows a dialog that loads an image from a URL given at creation and closes when its button is
 * tapped. newInstance stores the URL under "qrcode", onCreateView inflates the binding,
 * onViewCreated reads that key back and loads it, and onDestroyView drops the binding.
 */
package com.dalteza.fusionapplication.feature.concierge.myrequests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import databinding.QrCodeDialogBinding
import extensions.getStringArgument
import extensions.loadImage
import com.dalteza.fusionapplication.common.base.CbreDialogFragment

class QrCodeDialog: CbreDialogFragment() {

    companion object {
        fun newInstance(qrUrl: String?): QrCodeDialog = QrCodeDialog().apply {
            arguments = bundleOf("qrcode" to qrUrl)
        }
    }

    private var _binding: QrCodeDialogBinding? = null
    /**
     * Throws unless called between onCreateView and onDestroyView, the only span in which _binding
     * is set.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = QrCodeDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to views that were destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The key must match the one written in newInstance.
            qrCodeView.loadImage(requireArguments().getStringArgument("qrcode"))
            closeButton.setOnClickListener { dismiss() }
        }
    }

}
