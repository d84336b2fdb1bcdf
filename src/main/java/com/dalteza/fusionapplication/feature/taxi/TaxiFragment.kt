/*
 * Lists taxi stands. Once the view exists, it launches a coroutine on the view's lifecycle that
 * fetches the stands through a TaxiRepositoryImpl built on the injected HostApi. Then it hides the
 * loading indicator and shows either one row per stand or an error. The toolbar title comes from
 * the arguments stored by newInstance. hostApi is set by the Hilt base's inject() during attach,
 * which comes before onViewCreated.
 */
package com.dalteza.fusionapplication.feature.taxi

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.TaxiRepositoryImpl
import com.dalteza.fusionapplication.feature.news.TextRowAdapter
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The older taxi screen (menu old_taxi_service): the taxi stands as a plain list, each with its
 * queue's state and counts.
 */
@AndroidEntryPoint
class TaxiFragment : Hilt_TaxiFragment(R.layout.fragment_taxi_list) {

    /**
     * A lateinit property, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var hostApi: HostApi

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or null title leaves the toolbar's current title in place.
        arguments?.getString(ARG_TITLE)?.let { cbreToolbar?.setTitle(it) }
        view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = true
        // The view lifecycle scope cancels this coroutine when the view is destroyed, so a late
        // result never reaches a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = TaxiRepositoryImpl(hostApi).fetchTaxisAsync()
            // The indicator is hidden before branching, so success and failure both clear it.
            view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = false
            when (result) {
                is HostApi.ApiResult.Success -> {
                    val rows = result.value.map {
                        // The third column puts the taxi count and the people count on two lines,
                        // separated by a newline.
                        TextRowAdapter.Row(it.name, it.status, "${it.taxiCountDescription}\n${it.peopleCountDescription}", true)
                    }
                    view.findViewById<TextView>(R.id.emptyLabel)!!.apply {
                        setText(R.string.taxi_empty_state_title)
                        // The empty label shows only when the server returned no stands; otherwise
                        // the list alone is visible.
                        isVisible = rows.isEmpty()
                    }
                    // The click handler is empty, so tapping a row does nothing.
                    view.findViewById<RecyclerView>(R.id.itemsList)!!.adapter = TextRowAdapter(rows) {}
                }
                is HostApi.ApiResult.Failure -> showError(result.reason.message)
            }
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_SCREEN_NAME = "screenName"

        @JvmStatic
        fun newInstance(title: String?, screenName: String?) = TaxiFragment().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_SCREEN_NAME to screenName)
        }
    }
}
