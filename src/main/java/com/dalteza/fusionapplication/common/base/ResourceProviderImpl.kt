/*
 * Reads strings from the application context kept at construction. It uses the formatting overload
 * only when arguments are given, and getFormattedString just calls getString.
 */
package com.dalteza.fusionapplication.common.base

import android.content.Context

/** ResourceProvider over the application's resources. */
class ResourceProviderImpl(context: Context) : ResourceProvider {

    private val context = context.applicationContext

    override fun getString(id: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

    override fun getFormattedString(id: Int, vararg formatArgs: Any?): String = getString(id, *formatArgs)
}
