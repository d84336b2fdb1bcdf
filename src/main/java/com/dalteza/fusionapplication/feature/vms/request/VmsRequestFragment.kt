/*
 * Collects a visitor invitation from date and time fields, one checkbox per floor and a list of
 * visitor detail views, then passes it to VmsRequestViewModel.sendInvite. When the settings carry
 * terms, the terms sheet comes first. The settings come from the newInstance argument and must be
 * present in onCreate. The view model's result drives the loading state, the toast, the fragment
 * result that carries the new id and the return to the previous screen.
 */
package com.dalteza.fusionapplication.feature.vms.request

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.data.model.response.vms.VisitType
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.feature.vms.request.view.VisitorDetailsView
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import labels.label
import theme.Resource

/**
 * A new visitor invitation: visit type, arrival and end, floors and one or more visitors. When the
 * building has visitor terms, they are shown and must be accepted before the invitation is sent.
 */
@AndroidEntryPoint
class VmsRequestFragment : Hilt_VmsRequestFragment(R.layout.fragment_vms_request), VisitorDetailsView.RemoveListener {

    private val viewModel: VmsRequestViewModel by viewModels()
    private lateinit var settings: VisitorSettings
    /**
     * Outlives the fragment's view, so onViewCreated clears it before adding the first visitor;
     * its order sets each visitor's number.
     */
    private val visitorViews = mutableListOf<VisitorDetailsView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = requireArguments().getParcelable(ARG_SETTINGS)!!
        // Observed with the fragment itself as owner, so the observer is added once per instance
        // rather than once per view.
        viewModel.result.observe(this, ::handleResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar?.setTitle(getStringFromResourceWrapper(R.string.vms_create_new))
        // The labels follow VisitType.values() order, and send() maps the selected position back
        // through the same array, so the two orders must match.
        view.findViewById<Spinner>(R.id.visitTypeSpinner)!!.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item,
            VisitType.values().map { it.label(resourceWrapper) }
        )
        val floors = view.findViewById<LinearLayout>(R.id.floorsContainer)!!
        // Each checkbox carries the floor's id as its tag, and send() reads it back as an Int for
        // every checked box.
        settings.floors.forEach { floor ->
            floors.addView(CheckBox(requireContext()).apply { text = floor.label; tag = floor.id })
        }
        visitorViews.clear()
        addVisitor()
        view.findViewById<View>(R.id.addVisitorButton)!!.setOnClickListener { addVisitor() }
        view.findViewById<View>(R.id.sendButton)!!.setOnClickListener { send() }
    }

    private fun addVisitor() {
        val visitor = VisitorDetailsView(requireContext())
        visitor.listener = this
        visitorViews.add(visitor)
        requireView().findViewById<LinearLayout>(R.id.visitorsContainer)!!.addView(visitor)
        renumber()
    }

    override fun onRemoveRequested(view: VisitorDetailsView?) {
        // The last remaining visitor can't be removed, so the form always holds at least one.
        if (view == null || visitorViews.size == 1) return
        visitorViews.remove(view)
        requireView().findViewById<LinearLayout>(R.id.visitorsContainer)!!.removeView(view)
        renumber()
    }

    private fun renumber() {
        // Numbers are 1-based in list order: removing the second of three visitors leaves counts 1
        // and 2, and a lone visitor's remove control is disabled.
        visitorViews.forEachIndexed { index, visitor ->
            visitor.count = index + 1
            visitor.setRemoveEnabled(visitorViews.size > 1)
        }
    }

    private fun send() {
        val view = requireView()
        // The order matters: texts[0] to texts[3] are passed on as arrival date, arrival time,
        // valid-until date and valid-until time.
        val texts = listOf(R.id.arrivalDate, R.id.arrivalTime, R.id.validUntilDate, R.id.validUntilTime)
            .map { view.findViewById<EditText>(it)!!.text.toString().trim() }
        val floorsContainer = view.findViewById<LinearLayout>(R.id.floorsContainer)!!
        val floors = (0 until floorsContainer.childCount).map { floorsContainer.getChildAt(it) as CheckBox }
            .filter { it.isChecked }.map { it.tag as Int }
        val details = visitorViews.map { it.getDetails() }
        // A blank date or time field, or no checked floor, shows the missing-fields error and
        // stops before the visitors are checked.
        if (texts.any { it.isEmpty() } || floors.isEmpty()) {
            showError(R.string.vms_missing_fields)
            return
        }
        // If any visitor's getDetails gives null, the send stops without this screen showing an
        // error.
        if (details.any { it == null }) return
        val visitType = VisitType.values()[view.findViewById<Spinner>(R.id.visitTypeSpinner)!!.selectedItemPosition]
        // Captures the values read at this tap, so accepting the terms sheet sends what was on
        // screen when Send was pressed.
        val invite = {
            viewModel.sendInvite(visitType, texts[0], texts[1], texts[2], texts[3], details.filterNotNull(), floors)
        }
        val terms = settings.terms
        // Null or empty terms send at once; otherwise the invite waits for the sheet's accept.
        if (terms.isNullOrEmpty()) {
            invite()
        } else {
            VmsTermsSheet.newInstance(terms).apply { listener = VmsTermsSheet.AcceptListener { invite() } }
                .show(parentFragmentManager, null)
        }
    }

    private fun handleResult(result: Resource<String>) {
        when (result) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                showShortToast(getStringFromResourceWrapper(R.string.vms_invite_sent))
                // Hands the new invitation's id to the caller under RESULT_INVITE_SENT before
                // leaving the screen.
                setFragmentResult(RESULT_INVITE_SENT, bundleOf(RESULT_INVITE_SENT to result.data))
                onBackPressed()
            }
            is Resource.Failure -> {
                hideLoading()
                // Falls back to the generic message when the failure has no throwable or its
                // message is null.
                showError(result.throwable?.message ?: getStringFromResourceWrapper(R.string.common_something_went_wrong))
            }
        }
    }

    companion object {
        private const val ARG_SETTINGS = "settings"
        const val RESULT_INVITE_SENT = "vms_invite_sent"

        @JvmStatic
        fun newInstance(settings: VisitorSettings) = VmsRequestFragment().apply { arguments = bundleOf(ARG_SETTINGS to settings) }
    }
}
