/*
 * Builds the interactor and presenter in `onCreate` and points the interactor's callback at the
 * presenter. The presenter drives this fragment through the `VendorView` methods. The view is
 * attached in `onViewCreated` and detached in `onDestroyView`, so results that arrive without a
 * view have nowhere to land. Each `present` method only renders or navigates; choosing between the
 * vendor's web page, Ritual and the menu happens in the presenter.
 */
package com.dalteza.fusionapplication.feature.ordering.vendors

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.text.setItems
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.feature.ordering.vendordetails.VendorDetailsFragment
import com.dalteza.fusionapplication.feature.ordering.vendordetails.RitualAuthActivity
import com.dalteza.fusionapplication.utility.LinkHelper
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.matter.uncommons.R
import databinding.FragmentVendorListBinding
import policy.PoliciesStore
import vendoritems.VendorListItem

/**
 * The building's vendors (of the hub's category, or all). A vendor with a web page opens it, a
 * Ritual vendor opens Ritual, and a vendor with a menu opens its menu.
 */
class VendorListFragment : CbreFragment(R.layout.fragment_vendor_list), VendorListPresenter.VendorView {

    private var binding: FragmentVendorListBinding? = null
    /**
     * Created in `onCreate`, which always runs before `onViewCreated` uses it.
     */
    private lateinit var presenter: VendorListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val interactor = VendorInteractor(OrderRepository(), arguments?.getString(EXTRA_CATEGORY))
        // The selected vendor id is handed to the presenter here and also passed to each load.
        presenter = VendorListPresenter(interactor, arguments?.getString(EXTRA_VENDOR_ID), resourceWrapper, PoliciesStore.getInstance())
        // Without this the interactor's results would never reach the presenter.
        interactor.callback = presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentVendorListBinding.bind(view)
        presenter.setView(this)
        // This runs on every view creation, so coming back from the back stack fetches the vendors
        // again.
        presenter.loadVendors(cbreConfig.building.buildingID, arguments?.getString(EXTRA_VENDOR_ID))
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is cleared, so it can no longer call into a
        // view that is gone.
        presenter.setView(null)
        binding = null
        super.onDestroyView()
    }

    override fun presentVendorList(vendorList: List<VendorListItem>) {
        // Returns early when the view has already been destroyed.
        val binding = binding ?: return
        binding.emptyStateView.isVisible = false
        binding.vendorsRecyclerView.isVisible = true
        binding.vendorsRecyclerView.setItems(vendorList)
    }

    /** The order starts on the vendor's menu (the vendor is the session's current one by now). */
    override fun presentVendor(vendor: Vendor) {
        VendorDetailsFragment.newInstance().display(requireActivity())
    }

    /** The vendor's own page: in the app's web view when the vendor asks for it, else a browser tab. */
    override fun presentBrowser(url: String, openInternal: Boolean, title: String?) {
        // A failure to open the link is shown as a message rather than thrown.
        LinkHelper.openWebPage(openInternal, requireActivity(), url, title) { error ->
            ViewUtils.showMessage(context, error.message)
        }
    }

    override fun presentEventTrack(vendor: Vendor) {
        // A vendor with no id sends no analytics event.
        val vendorId = vendor.details?.vendorID ?: return
        AnalyticsTracker.trackEvent(
            context,
            "vendor_viewed",
            EventCategory.FOOD_AND_BEV.key,
            vendorId,
            bundleOf(EventParameter.VENDOR_ID.key to vendorId)
        )
    }

    override fun presentEmptyState() {
        val binding = binding ?: return
        binding.vendorsRecyclerView.isVisible = false
        binding.emptyStateView.isVisible = true
    }

    override fun presentMessage(messageId: Int) {
        // The id is resolved through the resource wrapper before it is shown.
        ViewUtils.showMessage(context, getStringFromResourceWrapper(messageId))
    }

    override fun presentRitualVendor(vendorName: String, ritualIntegration: RitualIntegration) {
        startActivity(RitualAuthActivity.createIntent(requireContext(), vendorName, ritualIntegration))
    }

    override fun showLoading() {
        binding?.vendorsProgressBar?.appProgressBar?.isVisible = true
    }

    override fun hideLoading() {
        binding?.vendorsProgressBar?.appProgressBar?.isVisible = false
    }

    companion object {
        private const val EXTRA_CATEGORY = "category"
        private const val EXTRA_VENDOR_ID = "vendor_id"

        /**
         * Either argument may be null, and `getString` then reads back null.
         */
        fun newInstance(category: String?, vendorId: String?) = VendorListFragment().apply {
            arguments = bundleOf(EXTRA_CATEGORY to category, EXTRA_VENDOR_ID to vendorId)
        }
    }
}
