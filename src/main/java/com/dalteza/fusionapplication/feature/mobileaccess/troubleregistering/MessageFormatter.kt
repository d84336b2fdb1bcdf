/*
 * Merges the user's contact details and free-text comment into one string through a string
 * resource template. Missing contact values become empty text.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.matter.uncommons.R

// Builds the text sent along with a mobile access help request
sealed class MessageFormatter {
    abstract fun format(name: String?, mobile: String?, email: String?, message: String): String

    class DefaultMessageFormatter : MessageFormatter() {
        /**
         * Only the comment goes through HTML encoding. Name, mobile and email are inserted as
         * given.
         */
        override fun format(
            name: String?,
            mobile: String?,
            email: String?,
            message: String,
        ): String = ResourceWrapper.getInstance().getString(
                R.string.proxy_formatter,
                name ?: "",
                mobile ?: "",
                email ?: "",
                android.text.TextUtils.htmlEncode(message)
        )
    }
}
