/*
 * Fills in the feedback-specific parts of the shared category form: the title and empty-text
 * resources, the endpoint name, the category request, and how categories are read from the
 * server's answer.
 */
package com.dalteza.fusionapplication.feature.feedback

import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.feature.servicerequest.CategoryFormFragment
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.matter.uncommons.R

/**
 * Feedback to the building (menu feedback, startFeedbackFragment): a category from the server and
 * the feedback text.
 */
class FragmentFeedback : CategoryFormFragment(R.layout.fragment_feedback) {

    override val defaultTitle = R.string.feedback_title
    override val emptyTextMessage = R.string.feedback_empty
    override val endPoint = "sendFeedback"

    override fun requestCategories() = ApiRequestManager.getInstance().requestFeedbackCategories(requireContext())

    /**
     * An answer of any other type gives null instead of throwing, and a model with no categories
     * gives an empty list.
     */
    override fun categoriesOf(answer: Any) = (answer as? FeedbackCategoryModel)?.categories

    companion object {
        @JvmStatic
        fun newInstance(title: String?) = FragmentFeedback().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
