/*
 * The IT request form fills the CategoryFormFragment hooks: it requests IT categories, recognises
 * their answer, and sends the form to sendITServiceRequest.
 */
package com.dalteza.fusionapplication.feature.servicerequest

import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.matter.uncommons.R

/**
 * An IT service request (menu it_service_request): a category from the server and a description.
 */
class FragmentITService : CategoryFormFragment(R.layout.fragment_it_service) {

    override val defaultTitle = R.string.it_service_title
    override val emptyTextMessage = R.string.it_service_empty_description
    override val endPoint = "sendITServiceRequest"

    override fun requestCategories() = ApiRequestManager.getInstance().requestItServiceCategories(requireContext())

    /**
     * The safe cast returns null for any other answer, so the base class leaves the spinner as it
     * is.
     */
    override fun categoriesOf(answer: Any) = (answer as? ITRequestCategoryModel)?.categories

    companion object {
        @JvmStatic
        fun newInstance(title: String?) = FragmentITService().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
