/*
 * Runs the vendor picker screen. loadVendors and getVendorById show loading and ask the interactor
 * to fetch, and the callback overrides hide loading and turn each result into view calls. A list
 * result is cached, mapped into clickable items, checked against the vendor chosen on open, and
 * formatted into the policy store. A single vendor is stored in OrderSession, then shown as a
 * native menu, a browser page or an unavailable message. Every view call is null-safe, so results
 * that arrive before setView are silently dropped.
 */
package com.dalteza.fusionapplication.feature.ordering.vendors

import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.VendorList
import com.dalteza.fusionapplication.data.model.response.ordering.Vendors
import com.matter.uncommons.R
import ordersupport.VendorPolicyFormatter
import ordersupport.OrderSession
import ordersupport.VendorItemMapper
import policy.PoliciesStore
import timber.log.Timber
import validation.ValidationUtils
import vendoritems.VendorListItem

class VendorListPresenter(
    private val interactor: VendorInteractor,
    private var selectedVendorId: String?,
    private val resourceWrapper: ResourceWrapper,
    private val policyProvider: PoliciesStore
) : BasePresenter(), VendorInteractor.VendorInteractorCallback {

    private var view: VendorView? = null

    /**
     * Holds the last non-empty list only; a null or empty result leaves the previous list in
     * place, so containsVendor keeps answering against it.
     */
    private var vendorList: ArrayList<VendorList>? = null
    fun getVendorList() : ArrayList<VendorList>? {
        return vendorList
    }

    interface VendorView : BasePresenter.BaseView {
        fun presentVendorList(vendorList: List<VendorListItem>)
        fun presentVendor(vendor: Vendor)
        fun presentBrowser(url: String, openInternal: Boolean, title: String?)
        fun presentEventTrack(vendor: Vendor)
        fun presentEmptyState()
        fun presentMessage(messageId: Int)
        fun presentRitualVendor(vendorName: String, ritualIntegration: RitualIntegration)
    }

    fun setView(view: VendorView?) {
        this.view = view
    }

    fun loadVendors(buildingId: String, selectedVendorId: String?) {
        view?.showLoading()
        interactor.fetchVendors(buildingId, selectedVendorId)
    }

    fun getVendorById(vendorId: String?) {
        if (vendorId == null) return
        view?.showLoading()
        interactor.fetchVendorById(vendorId)
    }

    /**
     * False for a null ID or before any list has loaded; otherwise true when any cached entry's
     * vendorDetails.vendorID matches exactly.
     */
    fun containsVendor(vendorId: String?): Boolean {
        if (vendorId == null) return false
        return vendorList?.any { it.vendorDetails.vendorID == vendorId } ?: false
    }

    override fun onVendorsLoaded(vendors: Vendors?) {
        view?.hideLoading()
        val fetchedVendors = vendors?.vendorList
        // Update interface
        if (fetchedVendors.isNullOrEmpty()) {
            view?.presentEmptyState()
        } else {
            this.vendorList = fetchedVendors

            // Each item gets two handlers: a ritual click forwards the name and integration to the
            // view, while a vendor click starts a fetch by ID, whose result lands in
            // onVendorLoaded.
            val listItems = vendorList?.map { vendorId ->
                val ritualIntegration = vendorId.integrations?.ritualIntegration
                val vendor = vendorId.vendorDetails
                VendorItemMapper.toListItem(
                    resourceWrapper = resourceWrapper,
                    vendor = vendor,
                    ritualIntegration = ritualIntegration,
                    ritualClickListener = { vendorName, ritualIntegration ->
                        onRitualClick(vendorName, ritualIntegration)
                    },
                    vendorClickListener = { vendorId ->
                        getVendorById(vendorId)
                    }
                )
            } ?: emptyList()

            view?.presentVendorList(listItems)

            // If a vendor has been selected on open, check if the vendor is available
            if (ValidationUtils.isNotBlankText(selectedVendorId) && selectedVendorId != "0" && selectedVendorId != "-1") {
                if (!containsVendor(selectedVendorId)) {
                    view?.presentMessage(R.string.order_single_vendor_unavailable_message)
                    selectedVendorId = ""
                }
            }
            // Policies are built from the whole fetched list after the view has its items; an
            // empty result never reaches this step.
            policyProvider.setPolicies(VendorPolicyFormatter.format(fetchedVendors))
        }
    }

    override fun onVendorLoaded(vendor: Vendor?) {
        view?.hideLoading()
        // A vendor without details gets the same unavailable message as a failed lookup.
        if (vendor?.details == null) {
            Timber.d("Vendor Unavailable")
            view?.presentMessage(R.string.order_single_vendor_unavailable_message)
        } else {
            OrderSession.setCurrentVendor(vendor)
            // Compared after setCurrentVendor: when the new vendor's ID equals the previous one's
            // and the cart holds items, removeVendor is called with the current vendor.
            if (OrderSession.currentVendor()?.details?.vendorID == OrderSession.previousVendor()?.details?.vendorID) {
                if (OrderSession.cartItems().isNotEmpty()) {
                    OrderSession.removeVendor(OrderSession.currentVendor())
                }
            }
            vendor.let {
                val vendorUrl = it.details?.webViewUrl
                // A blank webViewUrl means native display, which needs a non-empty menu; any other
                // URL opens a browser, internal only when details.useInternalBrowser is true.
                if (vendorUrl.isNullOrEmpty() || vendorUrl.isBlank()) {
                    if (ValidationUtils.isNotEmptyCollection(it.menu)) {
                        view?.presentVendor(vendor)
                        view?.presentEventTrack(vendor)
                    } else {
                        view?.presentMessage(R.string.order_menu_unavailable_message)
                    }
                } else {
                    try {
                        val details = it.details
                        view?.presentBrowser(
                            vendorUrl,
                            details != null && details.useInternalBrowser,
                            details?.name,
                        )
                        view?.presentEventTrack(vendor)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
    }

    fun onRitualClick(vendorName: String, ritualIntegration: RitualIntegration) {
        view?.presentRitualVendor(vendorName, ritualIntegration)
    }

    /**
     * Any error from the interactor is logged and shown as the empty state, not as a message.
     */
    override fun onError(message: String?) {
        Timber.d(message)
        view?.hideLoading()
        view?.presentEmptyState()
    }

}
