package com.dalteza.fusionapplication.feature.servicerequest

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.ResponseModel
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.matter.uncommons.R
import observables.CategoryStore
import observables.ItServiceStore
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * A form that files a text under a category: the categories come from the server (CategoryStore),
 * the text is sent to the subclass's endpoint (ItServiceStore answers), and the server's message is
 * shown. An empty text is refused before anything is sent.
 */
abstract class CategoryFormFragment(layoutId: Int) : CbreFragment(layoutId), Observer {

    /** The screen title when the menu gives none. */
    protected abstract val defaultTitle: Int

    /** The message shown when the text is empty. */
    protected abstract val emptyTextMessage: Int

    /** The endpoint the form is sent to. */
    protected abstract val endPoint: String

    protected abstract fun requestCategories()

    /** The categories in an answer of CategoryStore, or null when the answer is another form's. */
    protected abstract fun categoriesOf(answer: Any): List<ServiceCategory>?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar?.setTitle(arguments?.getString(ARG_TITLE) ?: getStringFromResourceWrapper(defaultTitle))
        CategoryStore.getInstance().addObserver(this)
        ItServiceStore.getInstance().addObserver(this)
        view.findViewById<View>(R.id.sendButton)!!.setOnClickListener { send() }
        setLoading(true)
        requestCategories()
    }

    override fun onDestroyView() {
        CategoryStore.getInstance().deleteObserver(this)
        ItServiceStore.getInstance().deleteObserver(this)
        super.onDestroyView()
    }

    private fun send() {
        val view = view ?: return
        val category = view.findViewById<Spinner>(R.id.categorySpinner)!!.selectedItem as ServiceCategory?
        val text = view.findViewById<EditText>(R.id.descriptionInput)!!.text.toString().trim()
        if (category == null || text.isEmpty()) {
            showError(emptyTextMessage)
            return
        }
        setLoading(true)
        val payload = JSONObject().put("category_id", category.id).put("description", text)
        ApiRequestManager.getInstance().requestITService(endPoint, requireContext(), payload)
    }

    override fun update(observable: Observable?, arg: Any?) {
        val view = view ?: return
        setLoading(false)
        when {
            arg == null -> showError(R.string.common_something_went_wrong)
            observable is ItServiceStore -> {
                val answer = arg as ResponseModel
                view.findViewById<TextView>(R.id.resultLabel)!!.text = answer.message
                if ("success".equals(answer.status, ignoreCase = true)) {
                    view.findViewById<EditText>(R.id.descriptionInput)!!.text.clear()
                }
            }
            else -> categoriesOf(arg)?.let { categories ->
                view.findViewById<Spinner>(R.id.categorySpinner)!!.adapter =
                    ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, categories)
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        view?.findViewById<View>(R.id.loadingIndicator)?.isVisible = loading
    }

    companion object {
        const val ARG_TITLE = "title"
    }
}
