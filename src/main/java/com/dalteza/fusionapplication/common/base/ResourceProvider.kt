package com.dalteza.fusionapplication.common.base

import androidx.annotation.StringRes

/** The app's texts, for classes that hold no context (view models). */
interface ResourceProvider {
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String

    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any?): String
}
