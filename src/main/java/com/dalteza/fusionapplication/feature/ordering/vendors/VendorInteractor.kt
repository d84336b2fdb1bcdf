/*
 * Wraps two `OrderRepository` calls and forwards each result or API error message to `callback`.
 * The callback is set after construction, and any result that arrives while it is null is dropped.
 * The category is fixed when the interactor is created and sent with every list fetch.
 */
package com.dalteza.fusionapplication.feature.ordering.vendors

import com.dalteza.fusionapplication.common.base.BaseInteractor
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.Vendors
import com.dalteza.fusionapplication.data.repository.OrderRepository
import theme.ApiError

/** Fetches the building's vendors (of one category, or all) and a single vendor with its menu. */
class VendorInteractor(
    private val repository: OrderRepository,
    private val category: String?,
) : BaseInteractor() {

    /**
     * Assigned by the owner after construction, and never cleared here.
     */
    var callback: VendorInteractorCallback? = null

    interface VendorInteractorCallback {
        fun onVendorsLoaded(vendors: Vendors?)
        fun onVendorLoaded(vendor: Vendor?)
        fun onError(message: String?)
    }

    /** The selected vendor is checked against the list by the presenter, so it is not sent. */
    fun fetchVendors(buildingId: String, selectedVendorId: String?) {
        // A null category is passed through as is.
        repository.getBuildingVendors(buildingId, category, object : ResponseCallback<Vendors> {
            override fun onSuccess(data: Vendors?) {
                callback?.onVendorsLoaded(data)
            }

            // Only the error's message is forwarded, not the whole `ApiError`.
            override fun onError(errorResponse: ApiError) {
                callback?.onError(errorResponse.message)
            }
        })
    }

    fun fetchVendorById(vendorId: String) {
        repository.getVendor(vendorId, object : ResponseCallback<Vendor> {
            override fun onSuccess(data: Vendor?) {
                callback?.onVendorLoaded(data)
            }

            // Errors from both fetches share `onError`, so the callback cannot tell which request
            // failed.
            override fun onError(errorResponse: ApiError) {
                callback?.onError(errorResponse.message)
            }
        })
    }
}
