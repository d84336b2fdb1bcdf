/*
 * Models the choices offered by a filter screen for items of type T, as a sealed set of three
 * kinds that share a title and a selection flag. The two select kinds each carry a predicate
 * applied to single items, while the sort kind carries a function that reorders a whole list.
 */
package com.dalteza.fusionapplication.feature.filter.model

import java.io.Serializable

sealed class FilterOption<T>(
    open val title: String,
    open val isSelected: Boolean,
) : Serializable {
    class SingleSelectFilterOption<T>(
        override val title: String,
        override val isSelected: Boolean,
        val filter: (T) -> Boolean,
    ) : FilterOption<T>(
        title = title,
        isSelected = isSelected,
    )

    class MultiSelectFilterOption<T>(
        override val title: String,
        override val isSelected: Boolean,
        val filter: (T) -> Boolean,
    ) : FilterOption<T>(
        title = title,
        isSelected = isSelected,
    )

    /**
     * The sort function works on the entire list rather than on one item, so it returns a
     * reordered list instead of a yes or no for each element.
     */
    class SortOption<T>(
        override val title: String,
        override val isSelected: Boolean,
        val sort: (List<T>) -> List<T>,
    ) : FilterOption<T>(
        title = title,
        isSelected = isSelected,
    )
}
