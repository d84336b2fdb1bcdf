/*
 * Base bottom sheet that builds its own BottomSheetDialog using the style from getTheme, opens
 * fully expanded as soon as it is shown, and resizes for the soft keyboard. The session config and
 * its theme are resolved lazily from the context on first access, so they must not be read before
 * the fragment is attached.
 */
package com.dalteza.fusionapplication.customview

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.SessionManager
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.matter.uncommons.R
import theme.ThemeModel

abstract class CustomBottomSheet : BottomSheetDialogFragment() {


    val config: SessionManager by lazy { getCbreConfig(requireContext()) }
    val themeModel: ThemeModel by lazy { config.theme }
    var behaviour : BottomSheetBehavior<View>? = null
    protected val resourceWrapper: ResourceWrapper = ResourceWrapper.getInstance()

    protected open fun getStringFromResourceWrapper(@StringRes stringRes: Int, vararg formatArgs: Any?): String {
        return resourceWrapper.getString(stringRes, *formatArgs)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // behaviour stays null until the dialog has been shown, because it is only assigned inside
        // this listener.
        dialog.setOnShowListener {
            // Expand the sheet fully once the dialog is shown
            val bottomSheet =
                (it as BottomSheetDialog).findViewById<FrameLayout>(co.proxy.sdk.R.id.design_bottom_sheet)

            bottomSheet?.run {
                behaviour = BottomSheetBehavior.from(this)
                behaviour?.run {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the sheet's content is
        // resized instead of being covered.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

}
