package com.dalteza.fusionapplication.feature.concierge.list

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.text.setItems
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import com.dalteza.fusionapplication.databinding.FragmentConciergeListBinding
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge
import com.dalteza.fusionapplication.feature.concierge.request.ConciergeRequestFragment
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import theme.ApiError

/**
 * The "All services" tab of the concierge hub: the building's services (getServices), of the
 * category chosen in the hub's filter. A tap opens the service's request form; a service id given
 * in the arguments (a link to one service) opens its form once the list has loaded.
 */
class ConciergeListFragment : CbreFragment(R.layout.fragment_concierge_list) {
    private val binding by viewBinding(FragmentConciergeListBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadServices()
    }

    /** The hub's filter: null (or "All") lists every service. */
    fun onCategorySelected(categoryId: String?) {
        arguments = (arguments ?: Bundle()).apply { putString(CATEGORY, categoryId) }
        if (view != null) loadServices()
    }

    private fun loadServices() {
        showLoading()
        ConciergeRepository().getServices(arguments?.getString(CATEGORY), object : ResponseCallback<ModelConcierge> {
            override fun onSuccess(value: ModelConcierge?) {
                hideLoading()
                if (view != null) showServices(value ?: ModelConcierge())
            }

            override fun onError(errorResponse: ApiError) {
                hideLoading()
                if (view == null) return
                showServices(ModelConcierge())
                errorResponse.message?.let { showError(it) }
            }
        })
    }

    private fun showServices(concierge: ModelConcierge) {
        // The request is made in the signed-in user's name, for the user's company.
        cbreConfig.user?.let { user ->
            concierge.name = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
            concierge.email = user.emailAddress
            concierge.mobile = user.mobileNumber
        }
        concierge.company = cbreConfig.building?.tenant

        binding.conciergeServicesEmpty.visibility = if (concierge.listConcierge.isEmpty()) View.VISIBLE else View.GONE
        binding.conciergeServicesList.setItems(concierge.listConcierge.mapIndexed { position, service ->
            ConciergeServiceItem(service) { openRequest(concierge, position) }
        })

        val serviceId = arguments?.getString(SERVICE_ID)
        if (serviceId != null) {
            arguments?.remove(SERVICE_ID)
            val position = concierge.listConcierge.indexOfFirst { it.serviceID == serviceId }
            if (position >= 0) openRequest(concierge, position)
        }
    }

    private fun openRequest(concierge: ModelConcierge, position: Int) {
        ConciergeRequestFragment.newInstance(concierge, position).display(requireActivity())
    }

    companion object {
        private const val SERVICE_ID = "service_id"
        private const val CATEGORY = "category"

        @JvmStatic
        fun newInstance(serviceId: String?, category: String?) = ConciergeListFragment().apply {
            arguments = bundleOf(SERVICE_ID to serviceId, CATEGORY to category)
        }
    }
}
