/*
 * Asks the repository for the cost of an ad hoc order and reports the outcome through a single
 * CostCallback. Success maps the response into an AdHocOrderCostItem. An API error or an empty
 * response becomes onError.
 */
package com.dalteza.fusionapplication.feature.events.registration

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import theme.ApiError

class EventRegistrationInteractor(private val repository: AdHocOrderRepository) : BaseInteractor() {

    /**
     * Must be set before requestCost; while null, both outcomes are dropped.
     */
    var callback: CostCallback? = null

    fun requestCost(adHocOrderCostRequest: AdHocOrderCostRequest) {
        repository.postAdHocOrderCost(adHocOrderCostRequest, object : ResponseCallback<AdHocOrderCostResponse> {
            override fun onError(errorResponse: ApiError) {
                callback?.onError()
            }

            override fun onSuccess(response: AdHocOrderCostResponse?) {
                // A successful call with a null body is treated the same as an API error.
                response?.let {
                    callback?.onCostLoaded(it.mapDataToAdHocOrderCost())
                } ?: callback?.onError()
            }
        })
    }

    interface CostCallback {
        fun onCostLoaded(adHocOrderCostItem: AdHocOrderCostItem)
        fun onError()
    }
}
