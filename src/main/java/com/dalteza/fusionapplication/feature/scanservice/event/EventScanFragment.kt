/*
 * The screen starts the camera on first creation and from its button. onScanResult sends today's
 * date, the scanned code and the building id to attemptEvent. On success the screen shows the
 * event name and opens FragmentScanResultTemp with an AfterScanModel. On error it shows the
 * server's message, and both branches hide the progress view first.
 */
package com.dalteza.fusionapplication.feature.scanservice.event

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse
import com.dalteza.fusionapplication.data.repository.EventsRepository
import com.dalteza.fusionapplication.feature.scanmenu.FragmentScanResultTemp
import com.google.zxing.integration.android.IntentIntegrator
import com.matter.uncommons.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import theme.ApiError

/**
 * Checks a guest into an event: the camera reads the event's code (the result reaches MainActivity,
 * which hands it to onScanResult), the server checks the booking in, and the result screen names
 * the guest.
 */
class EventScanFragment : CbreFragment(R.layout.fragment_event_scan) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.scanButton)!!.setOnClickListener { startScan() }
        // The camera opens by itself only on first creation, so a recreated screen, for example
        // after rotation, does not open it again.
        if (savedInstanceState == null) startScan()
    }

    private fun startScan() {
        // The scan is started from the activity, so its result reaches the activity rather than
        // this fragment. Unlocking orientation lets the camera screen rotate.
        IntentIntegrator(requireActivity()).setOrientationLocked(false).initiateScan()
    }

    fun onScanResult(code: String) {
        // With no view, the scanned code is dropped.
        val view = view ?: return
        val status = view.findViewById<TextView>(R.id.statusText)!!
        val progress = view.findViewById<View>(R.id.scanProgress)!!
        progress.isVisible = true
        // Locale.US keeps the date's digits and pattern fixed whatever the device language is.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // A building with no id sends an empty string.
        val buildingId = cbreConfig.getBuilding().buildingID ?: ""
        EventsRepository().attemptEvent(today, code, buildingId, object : ResponseCallback<EventAttemptResponse> {
            override fun onSuccess(data: EventAttemptResponse?) {
                // The callbacks hold the views found at call time, so they update those views even
                // after the user leaves.
                progress.isVisible = false
                status.text = data?.eventName
                // A detached fragment has no activity, so the result screen is skipped.
                val host = activity ?: return
                FragmentScanResultTemp().apply {
                    // The key is the class name, and the result screen must read it under that
                    // same key. An empty answer gives a model whose fields are both null.
                    arguments = bundleOf(AfterScanModel::class.java.name to AfterScanModel(data?.customerName, data?.customerCompany))
                }.display(host)
            }

            override fun onError(errorResponse: ApiError) {
                progress.isVisible = false
                status.text = errorResponse.message
                // The status text is still set, but showError needs an attached activity.
                if (activity == null) return
                showError(errorResponse.message)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = EventScanFragment()
    }
}
