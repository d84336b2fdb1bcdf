/*
 * Gives the upload progress dialog's view-binding delegate a function object that binds an
 * inflated view to FragmentUploadProgressDialogBinding.
 */
package com.dalteza.fusionapplication.feature.upload

import android.view.View
import com.dalteza.fusionapplication.databinding.FragmentUploadProgressDialogBinding

internal object BindingInflater : (@JvmSuppressWildcards View) -> FragmentUploadProgressDialogBinding {
    override fun invoke(view: View): FragmentUploadProgressDialogBinding = FragmentUploadProgressDialogBinding.bind(view)
}
