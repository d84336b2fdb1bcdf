package com.dalteza.fusionapplication.feature.scanservice.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationFragment
import com.google.zxing.integration.android.IntentIntegrator
import com.matter.uncommons.R

/**
 * The QR reader for users who are not concierges: where the building lets tenants scan concierge
 * items, the camera reads an item's code (MainActivity hands the result to onScanResult) and the
 * confirmation screen books it; elsewhere the screen says scanning is off.
 */
class ScanServiceFragment : CbreFragment(R.layout.fragment_scan_service) {

    private val scanEnabled: Boolean get() = arguments?.getBoolean(SCAN_ENABLED) ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(TITLE)?.let { cbreToolbar?.setTitle(it) }
        val scanButton = view.findViewById<View>(R.id.scanButton)
        scanButton.isVisible = scanEnabled
        scanButton.setOnClickListener { startScan() }
        view.findViewById<TextView>(R.id.statusText).text =
            getString(if (scanEnabled) R.string.scan_service_prompt else R.string.scan_service_disabled)
        if (scanEnabled && savedInstanceState == null) startScan()
    }

    private fun startScan() {
        IntentIntegrator(requireActivity()).setOrientationLocked(false).initiateScan()
    }

    fun onScanResult(code: String) {
        if (!scanEnabled) return
        ScanConfirmationFragment.newInstance(code).display(requireActivity())
    }

    companion object {
        private const val SCAN_ENABLED = "scan_enabled"
        private const val TITLE = "title"

        @JvmStatic
        fun newInstance(scanEnabled: Boolean, title: String?) =
            ScanServiceFragment().apply { arguments = bundleOf(SCAN_ENABLED to scanEnabled, TITLE to title) }
    }
}
