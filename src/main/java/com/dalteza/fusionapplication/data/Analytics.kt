/*
 * Writes free-text breadcrumbs to the Crashlytics log through one shared instance, created lazily
 * on first use.
 */
package com.dalteza.fusionapplication.data

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Breadcrumbs for the crash log. */
class Analytics private constructor() {

    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    companion object {
        @JvmStatic
        val instance: Analytics by lazy { Analytics() }
    }
}
