package com.dalteza.fusionapplication.feature.filter.model

import java.io.Serializable

/** One titled group of options in the filter sheet (a filter or a sort order). */
data class FilterSection<T>(
    val title: String,
    val options: List<FilterOption<T>>,
) : Serializable
