/*
 * Shows one concierge request: header image, status with its colour, formatted date and id, the
 * completed fields, and a QR button for loan-type services. newInstance puts an optional title and
 * the request into the arguments bundle. onViewCreated requires the request, sets the toolbar
 * title only if one was given, then fills the binding. Tapping the QR button logs an analytics
 * event and opens QrCodeDialog with the request's QR code. Date formats come from the app config.
 */
package com.dalteza.fusionapplication.feature.concierge.requestdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.ConciergeRequestDetailsBinding
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.base.ResourceProviderImpl
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.feature.concierge.myrequests.QrCodeDialog
import com.dalteza.fusionapplication.utility.analytics.trackEvent
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName

class ConciergeRequestDetailsFragment : CbreFragment() {

    companion object {

        fun newInstance(title: String?, request: ConciergeRequest ) =
            ConciergeRequestDetailsFragment().apply {
                arguments = bundleOf("title" to title, "request" to request)
            }
    }

    private var _binding: ConciergeRequestDetailsBinding? = null
    /**
     * Throws while _binding is null, which it is until onCreateView assigns it.
     */
    private val binding get() = _binding!!

    /**
     * Read from the app config on first use in onViewCreated and reused after that.
     */
    private val dateFormats: DateFormats by lazy {
        cbreConfig.getAppConfig().dateFormats
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ConciergeRequestDetailsBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val requiredArguments = requireArguments()
        // Two separate failures: a missing key throws IllegalArgumentException, while a key that
        // holds null or a non-ConciergeRequest value makes the safe cast yield null and throws
        // IllegalStateException.
        if (!requiredArguments.containsKey("request")) {
            throw IllegalArgumentException("Bundle has no key request")
        }
        val request = requiredArguments.get("request") as? ConciergeRequest
            ?: throw IllegalStateException("Wrong type found in Bundle for key request")

        // The title is optional. When it is absent, the toolbar keeps whatever title it already
        // had.
        arguments?.getString("title")?.let {
            cbreToolbar.setTitle(it)
        }

        binding.apply {
            imageHeader.setHeaderImageUrl(imageUrl = request.service.imageUrl)

            requestStatusLabel.text = request.status
            // Each of these calls wraps the current context in a new ResourceProviderImpl to
            // resolve colours and strings.
            requestStatusLabel.setTextColor(request.statusColour(ResourceProviderImpl(requireContext())))
            requestDateLabel.text =
                request.formattedRequestDate(ResourceProviderImpl(requireContext()), dateFormats)
            requestIdLabel.text = request.formattedId(ResourceProviderImpl(requireContext()))

            // All three views use the same condition, so a request with no completed fields shows
            // no details section at all.
            divider.visibility = if(request.completedFields.isNotEmpty()) View.VISIBLE else View.GONE
            detailsHeader.visibility = if(request.completedFields.isNotEmpty()) View.VISIBLE else View.GONE
            responseContainer.visibility = if(request.completedFields.isNotEmpty()) View.VISIBLE else View.GONE

            // Taps on file URLs in the responses go to imageViewer's load through the method
            // reference.
            imageViewer.let { imageViewer ->
                responseContainer.populateResponses (
                    request.completedFields,

                    //handle clicks on file urls
                    imageViewer::load
                )
            }

            // Draw the QR Code button
            viewQrButton.visibility = if(request.service.type == "loan") View.VISIBLE else View.GONE
            // The button is visible only when the service type equals "loan" exactly, because the
            // comparison is case-sensitive. A tap logs the event first, then shows the dialog on
            // the parent fragment manager with no tag. request.qrCode may be null, since
            // newInstance accepts String?.
            viewQrButton.setOnClickListener {
                trackEvent(root.context, EventName.SERVICES_VIEW_QR, EventCategory.CONCIERGE)
                QrCodeDialog.newInstance(request.qrCode)
                    .show(parentFragmentManager, null)
            }
        }
    }

}
