package com.dalteza.fusionapplication.utility

import android.app.Activity
import android.content.Context

/** Runs block while the context is usable: present, and not a finishing or destroyed activity. */
fun runOnContext(context: Context?, block: () -> Unit) {
    context ?: return
    if (context is Activity && (context.isFinishing || context.isDestroyed)) return
    block()
}
