/*
 * Activity variant that replaces the inherited status bar setup with translucent status and
 * navigation bars, ignoring the theme model.
 */
package com.dalteza.fusionapplication.common.base

import android.view.WindowManager
import theme.ThemeModel

open class TransparentStatusBarActivity : CbreActivity() {

    override fun initStatusBar(themeModel: ThemeModel) {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
    }
}
