/*
 * Turns the fragment's booking payload into an event cost request and routes the interactor's
 * result to the view. The payload is kept so checkout gets the same data that was priced. View
 * calls use safe calls, so results that arrive while the view is detached are ignored.
 */
package com.dalteza.fusionapplication.feature.events.registration

import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.matter.uncommons.R

class EventRegistrationPresenter(private val interactor: EventRegistrationInteractor) :
        BasePresenter(), EventRegistrationInteractor.CostCallback {

    var view: EventRegistrationView? = null
    /**
     * Replaced on each submitBooking, so a later cost result pairs with the most recent payload.
     */
    private var payload: Map<String, Any?> = mutableMapOf()

    interface EventRegistrationView : BasePresenter.BaseView {
        fun presentCheckoutScreen(adHocOrderCostItem: AdHocOrderCostItem, payLoadData: Map<String, Any?>)
    }

    fun submitBooking(payLoadData: Map<String, Any?>) {
        payload = payLoadData
        // The payload must hold an ArrayList under "capture_fields", a String or null under the id
        // keys, and a non-null String under "session_time".
        val captureFieldsModel = payLoadData["capture_fields"] as ArrayList<CaptureFieldsModel>
        val adHocOrderCostRequest = AdHocOrderCostRequest().apply {
            orderType = AdHocOrderCostRequest.EVENT_REQUEST
            captureFields = captureFieldsModel
            eventId = payLoadData["eventid"] as String?
            sessionId = payLoadData["sessionid"] as String?
            sessionTime = payLoadData["session_time"] as String
        }
        interactor.requestCost(adHocOrderCostRequest)
    }

    override fun onCostLoaded(adHocOrderCostItem: AdHocOrderCostItem) {
        view?.hideLoading()
        view?.presentCheckoutScreen(adHocOrderCostItem,payload)
    }

    /**
     * Both outcomes hide loading first, so the spinner clears whether or not pricing worked.
     */
    override fun onError() {
        view?.hideLoading()
        view?.showError(R.string.generic_error_message)
    }
}
