/*
 * Gets its items and sections through newInstance, shows a title row per section followed by a
 * checkbox or radio row per option, and rebuilds every row after each choice. A choice never edits
 * an option in place: select builds new option objects, swaps a new section into the sections
 * list, and that list is the only state the rows and applyTo read. The listener must be set
 * through setFilterListener before Done is tapped.
 */
package com.dalteza.fusionapplication.feature.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.BaseAdapterItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.FilterListBinding
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import com.dalteza.fusionapplication.feature.filter.model.FilterSection
import com.matter.uncommons.R
import filter.adapter.CheckboxFilterItem
import filter.adapter.RadioFilterItem

/**
 * Sheet of filter and sort sections over a list. Single-select and sort sections keep one option
 * chosen, multi-select sections any number; Done filters the full list by every section's chosen
 * options (an item passes a section when one of them accepts it), sorts it by the chosen sort and
 * hands both to the listener.
 */
class FilterBottomSheet<T> : CustomBottomSheet() {

    companion object {
        fun <T> newInstance(items: List<T>, sections: List<FilterSection<T>>): FilterBottomSheet<T> =
            FilterBottomSheet<T>().apply {
                this.items = items
                this.sections = sections
            }
    }

    private var items: List<T> = emptyList()
    private var sections: List<FilterSection<T>> = emptyList()
    /**
     * With no listener, Done only dismisses the sheet.
     */
    private var listener: FilterListener<T>? = null
    /**
     * Null outside the view's lifetime; every use goes through ?. so a late post does nothing.
     */
    private var binding: FilterListBinding? = null

    fun setFilterListener(listener: FilterListener<T>) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.filter_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FilterListBinding.bind(view).also { binding = it }
        binding.filterList.layoutManager = LinearLayoutManager(requireContext())
        binding.doneButton.setOnClickListener {
            // applyTo starts from the full, unfiltered items every time.
            listener?.onFiltersChanged(applyTo(items), sections)
            dismiss()
        }
        showSections()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun showSections() {
        val rows = mutableListOf<BaseAdapterItem<*>>()
        // The index is captured, not the section, so select can replace whatever section sits at
        // that position after earlier choices have swapped it.
        sections.forEachIndexed { index, section ->
            rows.add(SectionTitleItem(section.title))
            section.options.forEach { option ->
                rows.add(
                    if (option is FilterOption.MultiSelectFilterOption) {
                        // Checkboxes report checked or unchecked; radio and sort rows always
                        // report selected, so tapping one cannot clear it.
                        CheckboxFilterItem(option) { chosen, checked -> select(index, chosen, checked) }
                    } else {
                        RadioFilterItem(option) { chosen -> select(index, chosen, true) }
                    }
                )
            }
        }
        binding?.let { RecyclerViewUtils.setItems(it.filterList, rows) }
    }

    private fun select(sectionIndex: Int, chosen: FilterOption<T>, selected: Boolean) {
        val section = sections[sectionIndex]
        // Rows name their option by title (titles are unique in a section, as the rows' ids).
        if (section.options.firstOrNull { it.title == chosen.title }?.isSelected == selected) return
        // Example in a single-select section with A selected: choosing B gives B selected by the
        // first branch and A unselected by the third. In a multi-select section the other options
        // are kept, and unchecking leaves every other option as it was.
        val options = section.options.map { option ->
            when {
                option.title == chosen.title -> option.withSelected(selected)
                option is FilterOption.MultiSelectFilterOption -> option
                selected -> option.withSelected(false)
                else -> option
            }
        }
        sections = sections.toMutableList().also { it[sectionIndex] = section.copy(options = options) }
        // Rebuilds the rows in a later message, after the tapped row's callback has returned.
        binding?.filterList?.post { showSections() }
    }

    /**
     * Copies an option into a new object of the same kind, keeping its title and its filter or
     * sort.
     */
    private fun FilterOption<T>.withSelected(selected: Boolean): FilterOption<T> = when (this) {
        is FilterOption.SingleSelectFilterOption -> FilterOption.SingleSelectFilterOption(title, selected, filter)
        is FilterOption.MultiSelectFilterOption -> FilterOption.MultiSelectFilterOption(title, selected, filter)
        is FilterOption.SortOption -> FilterOption.SortOption(title, selected, sort)
    }

    private fun applyTo(all: List<T>): List<T> {
        var result = all
        sections.forEach { section ->
            val chosen = section.options.filter { it.isSelected }
            val filters = chosen.mapNotNull {
                when (it) {
                    is FilterOption.SingleSelectFilterOption -> it.filter
                    is FilterOption.MultiSelectFilterOption -> it.filter
                    is FilterOption.SortOption -> null
                }
            }
            // Options chosen within a section are ORed and sections are ANDed: with A and B chosen
            // in one section and C in another, an item stays if A or B accepts it and C does. A
            // section with nothing chosen, or only a sort, keeps every item.
            if (filters.isNotEmpty()) result = result.filter { item -> filters.any { it(item) } }
            // Each chosen sort runs on the list filtered so far, in section order; later filters
            // keep that order, and a later sort overrides it.
            chosen.filterIsInstance<FilterOption.SortOption<T>>().forEach { result = it.sort(result) }
        }
        return result
    }

    /** A section's title row. */
    private class SectionTitleItem(private val title: String) : BaseAdapterItem<SectionTitleItem.Binding>() {
        class Binding(val titleView: TextView) : ViewBinding {
            override fun getRoot(): View = titleView
        }

        override val layoutRes: Int = R.layout.row_filter_section_title
        override val itemId: String = title

        override fun createViewBinding(view: View): Binding = Binding(view as TextView)

        override fun bind(viewBinding: Binding, position: Int) {
            viewBinding.titleView.text = title
        }
    }
}
