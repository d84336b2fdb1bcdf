package com.dalteza.fusionapplication.feature.filter

import com.dalteza.fusionapplication.feature.filter.model.FilterSection

/** Told the filtered and sorted items, and the sections with the options now chosen, on Done. */
interface FilterListener<T> {
    fun onFiltersChanged(filteredItems: List<T>, filterSections: List<FilterSection<T>>)
}
