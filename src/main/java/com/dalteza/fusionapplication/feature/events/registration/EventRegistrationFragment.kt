/*
 * Shows the booking form for one session of an event and hands the data off for pricing. Arguments
 * give the event and a session index. The screen then renders event, session and profile info plus
 * the event's custom fields. On "book now" the fields are validated in two stages. The payload is
 * built and passed to the presenter, which asks the interactor for a cost. The result comes back
 * through presentCheckoutScreen or showError. The presenter's view is attached in onViewCreated
 * and onResume and cleared in onPause. Results that arrive while paused are therefore dropped.
 */
package com.dalteza.fusionapplication.feature.events.registration

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.databinding.FragmentEventRegistrationBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R.drawable
import com.matter.uncommons.R.layout
import com.matter.uncommons.R.string
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mapper.FormFieldMapper

class EventRegistrationFragment : CbreFragment(layout.fragment_event_registration),
        EventRegistrationPresenter.EventRegistrationView {

    /**
     * Built in onCreate and kept for the fragment's life, so it outlives view recreation.
     */
    private var presenter : EventRegistrationPresenter? = null
    private val binding: FragmentEventRegistrationBinding by viewBinding(FragmentEventRegistrationBinding::bind)
    /**
     * Both are read from arguments in onViewCreated; -1 marks a missing session index.
     */
    private var currentEvent : EventDetails? = null
    private var isFree = false
    private var sessionPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The interactor's callback must point at the presenter, or cost responses would reach a
        // null callback and be lost.
        val interactor = EventRegistrationInteractor(AdHocOrderRepository())
        presenter = EventRegistrationPresenter(interactor)
        interactor.callback = presenter
    }

    /**
     * Detaching stops the presenter from touching the UI while the fragment is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        presenter?.view = null
    }

    override fun onResume() {
        super.onResume()
        presenter?.view = this
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.view = this
        setupToolbar()

        // The event key is EventDetails' class name and the index key is "positionSession",
        // matching newInstance.
        currentEvent = arguments?.getSerializable(
                EventDetails::class.java.name) as EventDetails?
        sessionPosition = arguments?.getInt("positionSession") ?: -1
        // If either argument is missing, the form and button are hidden and an error shows;
        // renderUI is skipped, so no click listener is set.
        if (currentEvent == null || sessionPosition == -1) {
            binding.scrollView.visibility = View.GONE
            binding.placeEventOrderBtn.visibility = View.GONE
            showError(string.error)
            return
        }
        renderUI()
    }

    companion object {
        /**
         * The bundle keys here must stay in step with the reads in onViewCreated.
         */
        fun newInstance(sessionPosition:Int,eventDetails: EventDetails?) : EventRegistrationFragment {
            val fragment = EventRegistrationFragment()
            fragment.arguments = bundleOf(
                "positionSession" to sessionPosition,
                EventDetails::class.java.name to eventDetails
            )
            return  fragment
        }
    }

    /**
     * Collects profile data from cbreConfig, the building tenant, session time and id, and event
     * id into the map the presenter turns into a cost request.
     */
    private fun getPayloadDataForBooking() : Map<String, Any?>{
        // sessionPosition is the index into the event's sessions list, as given to newInstance.
        val session = currentEvent?.sessions?.get(sessionPosition)
        val payLoad = mutableMapOf<String, Any?>(
                "customer_name" to cbreConfig.getUserModel().name,
                "customer_email" to cbreConfig.getUserModel().emailAddress,
                "customer_company" to cbreConfig.buildingData.tenant,
                "customer_mobile" to cbreConfig.getUserModel().mobileNumber,
                "session_time" to session?.time,
                "sessionid" to session?.id,
                "eventid" to currentEvent?.id,
        )
        // An empty ArrayList is put in when the container has no data, because the presenter casts
        // this entry to ArrayList and would fail on null.
        if (binding.customFieldsContainer.getData().isNullOrEmpty()){
            payLoad["capture_fields"] = arrayListOf<CaptureFieldsModel>()
        } else {
            payLoad["capture_fields"] = FormFieldMapper.toCaptureFields(binding.customFieldsContainer.getData())
        }


        // toMap returns a copy, so the presenter keeps a map that later edits here cannot change.
        return payLoad.toMap()
    }

    private fun renderUI() {
        // The local non-null copy shadows the field, so the rest of the method reads one fixed
        // event.
        val currentEvent = currentEvent ?: return
        isFree = currentEvent?.price == 0f
        val session = currentEvent?.sessions?.get(sessionPosition)
        var sessionString = ""
        // Event Info
        binding.eventTitle.text = currentEvent?.title ?: ""
        // A name of "Workshop" and a duration of "1h" give "Workshop (1h)"; the line is hidden
        // only when both are null.
        session?.name?.let { sessionString = it }
        session?.duration?.let { sessionString = "$sessionString ($it)"}
        binding.eventTimeDuration.text = sessionString
        binding.eventTimeDuration.visibility = if (sessionString.isNotEmpty()) View.VISIBLE else View.GONE
        cbreConfig.getUserModel().run {
            binding.name.text = name
            binding.mobile.text = mobileNumber
            binding.email.text = emailAddress
        }

        binding.eventDetailsHeader.apply {
            populate(
                getStringFromResourceWrapper(string.ticket_details),
                null,
                actionTitle = getStringFromResourceWrapper(string.edit_details)
            ) {
                // The action looks up the "my_profile" menu tile; if none is found, tapping it
                // does nothing.
                val tile = ViewUtils.findMenuItem(requireContext(), "my_profile")
                tile?.let { showAlertDialog(it.title) }
            }
        }

        // Custom Field
        binding.customFieldsContainer.setFields(parentFragmentManager,currentEvent.captureFields,currentEvent.fieldValues)
        binding.customFieldsContainer.run {
            // With no capture fields, the container is hidden, and validation and getData are
            // still called on it.
            visibility = if (currentEvent.captureFields.isNotEmpty()) View.VISIBLE else View.GONE
        }

        binding.placeEventOrderBtn.setOnClickListener {
            validateDataAndCallApi()
        }
        binding.placeEventOrderBtn.text = getStringFromResourceWrapper(string.book_now)

    }

    private fun setupToolbar(){
        cbreToolbar.setOnBackClickListener {
            onBackPressed()
        }
    }

    /**
     * Warns that editing details leaves the booking; the confirm button is handled by
     * AlertDialogListener with the tile's title.
     */
    private fun showAlertDialog(title: String) {
        val dialog = CbreModalDialog.newInstance(
                title = getStringFromResourceWrapper(string.edit_details_alert_title),
                subtitle = SpannableString(getStringFromResourceWrapper(string.edit_details_alert_sub)),
                image = ContextCompat.getDrawable(requireContext(), drawable.ic_event_cancel_alert),
                ctaText = getStringFromResourceWrapper(string.leave_to_update_details),
                dismissText = getStringFromResourceWrapper(string.stay_and_book_event),
                isDestructive = false,
                listener = AlertDialogListener(title,this))
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /**
     * Called by the presenter after a cost arrives; the payload is the same map that was priced.
     */
    override fun presentCheckoutScreen(adHocOrderCostItem: AdHocOrderCostItem, payLoadData: Map<String, Any?>) {
        EventcheckoutFragment.newInstance(sessionPosition,currentEvent,adHocOrderCostItem,payLoadData).display(requireActivity())
    }

    /**
     * Last step of the book-now flow, reached only from the container's completion callback.
     */
    private fun validateCostFromServer(){
        ViewUtils.runWhenReady(context) {
            presenter?.submitBooking(getPayloadDataForBooking())
        }
    }
    private fun validateDataAndCallApi(){
        // First stage is a synchronous check; on failure the scroll view jumps to the container's
        // top, but only when the result's second value is non-null.
        if (!binding.customFieldsContainer.validationResult().first){
            binding.run {
                customFieldsContainer.validationResult().second?.run { scrollView.scrollTo(0,customFieldsContainer.top) }
            }
            return
        }
        // Second stage lets the container run its own validation with the fragment manager;
        // pricing starts only once it reports completion.
        ViewUtils.runWhenReady(requireActivity()) {
            binding.customFieldsContainer.validate(parentFragmentManager
                    ,object :CustomFieldsContainer.CompleteListener{
                        override fun onComplete() {
                            validateCostFromServer()
                        }
                    })
        }
    }

    /**
     * A null message is replaced with the generic events API error, and that string then goes to
     * the base implementation.
     */
    override fun showError(message: String?) {
        if (message != null) {
            super<CbreFragment>.showError(message)
        } else {
            showError(getStringFromResourceWrapper(string.event_api_error))
        }
    }
}
