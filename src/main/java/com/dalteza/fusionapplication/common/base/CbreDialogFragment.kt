/*
 * Base dialog fragment that takes the session config from the application when attached and
 * applies a titleless minimum-width style before the dialog is built. Once the view exists, it
 * finds an optional progress bar that showLoading and hideLoading toggle, and tints the progress
 * indicator. cbreConfig is assigned in onAttach, so subclasses must not read it before then.
 */
package com.dalteza.fusionapplication.common.base

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.StringRes
import com.matter.uncommons.R

abstract class CbreDialogFragment : androidx.appcompat.app.AppCompatDialogFragment() , BasePresenter.BaseView  {

    private var appProgressBar: View? = null
    protected val resourceWrapper: ResourceWrapper = ResourceWrapper.getInstance()
    private var progressIndicator: ProgressBar? = null
    lateinit var cbreConfig: SessionManager
    private lateinit var sharedPrefWrapper: AppPreferences


    protected fun getStringFromResourceWrapper(@StringRes stringRes: Int, vararg formatArgs: Any?): String {
        return resourceWrapper.getString(stringRes, *formatArgs)
    }

    override fun hideLoading() {
        appProgressBar?.visibility = View.GONE
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the application to be a CbreApplication; any other Application type makes this
        // cast throw.
        cbreConfig = (context.applicationContext as CbreApplication).cbreConfig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle runs before super.onCreate so the style is already set when the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.MinWidthDialog)
        sharedPrefWrapper = AppPreferences(requireContext())
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appProgressBar = view.findViewById(R.id.app_progress_bar)

        cbreConfig.theme?.run {
            progressIndicator = view.findViewById(R.id.progressIndicator)
            progressIndicator?.indeterminateDrawable?.colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    override fun showLoading() {
        appProgressBar?.visibility = View.VISIBLE
    }
}
