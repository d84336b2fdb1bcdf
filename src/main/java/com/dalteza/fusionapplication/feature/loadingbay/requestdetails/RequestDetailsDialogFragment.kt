/*
 * Shows one loading-bay request in a dialog. newInstance puts the request in the arguments under
 * "request", onCreate reads it back, and onViewCreated fills the rows and wires the actions. If no
 * request arrives, bayRequest stays null and only f's dismiss listener is set up. The "request
 * again" path closes this dialog and opens the request screen for the same bay with this request
 * passed along.
 */
package com.dalteza.fusionapplication.feature.loadingbay.requestdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import app.binding.DialogLoadingBayRequestBinding
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.util.Locale

class RequestDetailsDialogFragment : CbreDialogFragment() {

    companion object {
        /**
         * The "request" key must match the one read in onCreate, and the value is stored as a
         * Serializable.
         */
        fun newInstance(bayRequest: BayRequest) =
            RequestDetailsDialogFragment().apply { arguments = bundleOf(Pair("request", bayRequest)) }
    }

    private var bayRequest: BayRequest? = null
    /**
     * The binding is built from the view returned by onCreateView, so it is only usable while that
     * view exists.
     */
    private val binding by viewBinding(DialogLoadingBayRequestBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives null. A value of another type throws ClassCastException.
        bayRequest = arguments?.getSerializable("request") as BayRequest?
        setStyle(STYLE_NO_TITLE, R.style.MinWidthDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_loading_bay_request, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.f.setOnClickListener { dismiss() }

        bayRequest?.let { request ->
            binding.n.setOnClickListener {
                // The bay id is sent as the event label and again as a parameter, together with
                // the bay name.
                AnalyticsTracker.trackEvent(
                    context, EventName.LOADING_BAY_REQUEST_AGAIN.key, EventCategory.LOADING_BAY.key,
                    request.loadingBay.id.toString(),
                    mapOf(
                        Pair(EventParameter.LOADING_BAY_ID.key, request.loadingBay.id.toString()),
                        Pair(EventParameter.LOADING_BAY_NAME.key, request.loadingBay.name),
                    ),
                )
                dismiss()
                // The dialog is dismissed first, then the request screen is shown on the same
                // activity with the bay and this request.
                LoadingBayRequestFragment.newInstance(request.loadingBay, request).display(activity)
            }

            val config = getCbreConfig().config
            val dateTimeFormat = config.dateFormats

            RecyclerViewUtils.setText(binding.o, request.status?.getFormattedText(requireContext()))
            binding.l.field = request.loadingBayId.toString()
            binding.p.field = request.createdBy
            // timeRemainingToCancel is in minutes. It is converted to a day/hour/minute string and
            // placed into the "allowed within" template.
            binding.e.field =
                getStringFromResourceWrapper(R.string.loading_bay_allowed_within, DateTimeUtil.convertMinToDayHourMin(context, request.timeRemainingToCancel))
            binding.b.setText(request.adminNote)
            binding.d.field = request.type.label
            binding.k.field = "${request.building}, ${request.location}"
            binding.i.field = request.purpose
            binding.j.field = DateTimeUtil.convertDate(request.date, "yyyy-MM-dd", Locale.US, DateTimeUtil.getDatePattern(dateTimeFormat), Locale.getDefault())
            binding.q.field = DateTimeUtil.convertDate(request.time, "HH:mm:ss", Locale.US, DateTimeUtil.getTimePattern(dateTimeFormat), Locale.getDefault())
            binding.r.field = request.vehicleInfo
            binding.m.field = request.driver
            binding.g.setText(request.comments)

            // The cancel-window row appears only when the request can still be cancelled.
            binding.e.isVisible = request.canCancel
            // adminNote is checked with isBlank and comments with isNullOrBlank. Each
            // heading/value pair (c/b, h/g) is hidden together.
            binding.c.isGone = request.adminNote.isBlank()
            binding.b.isGone = request.adminNote.isBlank()
            binding.h.isGone = request.comments.isNullOrBlank()
            binding.g.isGone = request.comments.isNullOrBlank()
        }
    }
}
