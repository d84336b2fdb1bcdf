/*
 * Starts the zxing scanner through IntentIntegrator, takes its answer in onActivityResult and
 * hands any scanned text to QrScannerViewModel.openDoor. The view model's state is observed from
 * onCreate and drawn by handleState as a progress indicator and status text. Scanning starts by
 * itself on a fresh screen, and again each time the scan button is tapped.
 */
package com.dalteza.fusionapplication.feature.qrscanner

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.zxing.integration.android.IntentIntegrator
import com.matter.uncommons.R
import theme.Resource

/** Scans a door's QR code with the camera and opens that door. */
class QrScannerFragment : Hilt_QrScannerFragment(R.layout.fragment_qr_scanner) {

    private val viewModel: QrScannerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner, so this observer can fire when no view
        // exists; handleState returns early then.
        viewModel.state.observe(this) { state -> handleState(state) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.scanButton).setOnClickListener { startScan() }
        // Only a fresh start opens the scanner by itself; after recreation the saved state is
        // non-null, so the user taps the button instead.
        if (savedInstanceState == null) startScan()
    }

    private fun startScan() {
        IntentIntegrator.forSupportFragment(this)
            .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            .setOrientationLocked(false)
            .setBeepEnabled(false)
            .initiateScan()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is null when the answer isn't for the scanner, so other requests go on to the
        // superclass.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result == null) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // A cancelled scan has no contents and leaves the screen as it was.
        result.contents?.let { viewModel.openDoor(it) }
    }

    private fun handleState(state: Resource<String>) {
        val view = view ?: return
        val status = view.findViewById<TextView>(R.id.statusText)
        view.findViewById<View>(R.id.scanProgress).isVisible = state is Resource.Loading
        when (state) {
            is Resource.Success -> status.setText(R.string.qr_scanner_door_opened)
            is Resource.Failure -> {
                // A missing throwable or message leaves the status text blank.
                status.text = state.throwable?.localizedMessage
                showError(state.throwable?.localizedMessage)
            }
            is Resource.Loading -> status.text = ""
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = QrScannerFragment()
    }
}
