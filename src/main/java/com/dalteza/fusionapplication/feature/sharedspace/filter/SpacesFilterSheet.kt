/*
 * Shows a bottom sheet of filter fields built in code, seeded from the arguments newInstance
 * stores, and turns them into FilterSelections. The view model supplies the starting values and
 * offered lengths and checks the input on Apply. Accepted choices go to the listener and close the
 * sheet, refused ones show their reason and keep it open, and Clear sends null.
 */
package com.dalteza.fusionapplication.feature.sharedspace.filter

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.common.base.ResourceProviderImpl
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import formatting.SpaceTextHelper

/**
 * The spaces filter: date, start, length, seats and features. Apply hands the choices to the
 * listener; Clear hands it null (the list is then unfiltered).
 */
class SpacesFilterSheet : BottomSheetDialogFragment() {

    /**
     * Set only through setListener; while it is null, Apply and Clear still dismiss but report
     * nothing.
     */
    private var listener: ((FilterSelections?) -> Unit)? = null

    /**
     * Built on first use in onCreateView, as the factory needs the attached activity's application
     * and context; the provider keeps one instance per sheet.
     */
    private val viewModel: SpacesFilterViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SpacesFilterViewModel(
                (requireActivity().application as CbreApplication).cbreConfig, ResourceProviderImpl(requireContext())
            ) as T
        })[SpacesFilterViewModel::class.java]
    }

    fun setListener(listener: (FilterSelections?) -> Unit) {
        this.listener = listener
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // A missing or differently typed features argument yields an empty list, so no feature
        // boxes appear.
        val features = (arguments?.getSerializable(FEATURES) as? ArrayList<SharedSpaceFeature>).orEmpty()
        val category = arguments?.getString(CATEGORY)
        // Earlier applied choices are shown as they were; otherwise defaults are built, with a
        // non-numeric category becoming null.
        val initial = viewModel.initialSelections(arguments?.getParcelable(SELECTIONS), category)

        val form = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        val date = EditText(context).apply { hint = "Date (yyyy-MM-dd)"; setText(initial.date) }
        val start = EditText(context).apply { hint = "Start (HH:mm)"; setText(initial.startTime) }
        val duration = Spinner(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, viewModel.durations.map { SpaceTextHelper.formatMinutes(it) })
            // A length not offered gives index -1, clamped to the first entry: an initial 45
            // minutes shows as 30.
            setSelection(viewModel.durations.indexOf(initial.durationMinutes).coerceAtLeast(0))
        }
        val capacity = EditText(context).apply {
            hint = "Seats"; inputType = InputType.TYPE_CLASS_NUMBER; setText(initial.capacity?.toString().orEmpty())
        }
        // Each box keeps its feature id in its tag, read back as Int on Apply to list the checked
        // ids.
        val boxes = features.map { feature ->
            CheckBox(context).apply { text = feature.name; isChecked = feature.id in initial.features; tag = feature.id }
        }
        val error = TextView(context)
        val apply = Button(context).apply { text = "Apply" }
        val clear = Button(context).apply { text = "Clear" }
        listOf(date, start, duration, capacity).forEach { form.addView(it) }
        boxes.forEach { form.addView(it) }
        listOf(error, apply, clear).forEach { form.addView(it) }

        // A spinner with no selection reports -1, clamped to the first length. The category cannot
        // be edited here and passes through unchanged.
        apply.setOnClickListener {
            val (selections, reason) = viewModel.buildSelections(
                date.text.toString(), start.text.toString(), viewModel.durations[duration.selectedItemPosition.coerceAtLeast(0)],
                capacity.text.toString(), boxes.filter { it.isChecked }.map { it.tag as Int }, initial.category
            )
            if (selections == null) {
                error.text = reason
            } else {
                listener?.invoke(selections)
                dismiss()
            }
        }
        clear.setOnClickListener {
            listener?.invoke(null)
            dismiss()
        }
        // Wrapped in a scroll view so a long feature list stays reachable.
        return ScrollView(context).apply { addView(form) }
    }

    companion object {
        private const val FEATURES = "features"
        private const val SELECTIONS = "filter_selections"
        private const val CATEGORY = "category"

        @JvmStatic
        fun newInstance(features: List<SharedSpaceFeature>, selections: FilterSelections?, category: String?) =
            SpacesFilterSheet().apply {
                // Features are copied into an ArrayList so the bundle stores them as Serializable,
                // matching the cast in onCreateView.
                arguments = bundleOf(FEATURES to ArrayList(features), SELECTIONS to selections, CATEGORY to category)
            }
    }
}
