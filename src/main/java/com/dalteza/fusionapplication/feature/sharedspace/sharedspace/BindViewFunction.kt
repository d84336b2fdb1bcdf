/*
 * Turns the fragment's root View into its FragmentSharedSpaceBinding for the viewBinding delegate.
 */
package com.dalteza.fusionapplication.feature.sharedspace.sharedspace

import android.view.View

import app.binding.FragmentSharedSpaceBinding

internal object BindViewFunction : Function1<View, FragmentSharedSpaceBinding> {
    override fun invoke(view: View) = FragmentSharedSpaceBinding.bind(view)
}
