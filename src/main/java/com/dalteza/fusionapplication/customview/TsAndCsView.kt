package com.dalteza.fusionapplication.customview

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.data.policy.Policy
import com.matter.uncommons.R

/**
 * A policy to accept before booking: a check box with the policy's title linking to its page. Shown
 * with highlightError, the text is in the error colour until the box is checked.
 */
class TsAndCsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val checkBox = CheckBox(context)
    private var policy: Policy? = null

    init {
        orientation = VERTICAL
        isVisible = false
        addView(checkBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        checkBox.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Shows the policy, checked when the user has accepted it before; onChange runs on each tap. */
    fun show(terms: Policy, allowHidingPayment: Boolean, highlightError: Boolean = false, onChange: () -> Unit) {
        policy = terms
        isVisible = true
        checkBox.text = HtmlCompat.fromHtml(
            context.getString(R.string.policy_accept_label, terms.url, terms.title),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = terms.isAccepted
        showError(highlightError && !terms.isAccepted)
        checkBox.setOnCheckedChangeListener { _, checked ->
            terms.isAccepted = checked
            showError(false)
            onChange()
        }
    }

    fun bind(terms: Policy, allowHidingPayment: Boolean, highlightError: Boolean, onChange: () -> Unit) =
        show(terms, allowHidingPayment, highlightError, onChange)

    fun isAccepted(): Boolean = checkBox.isChecked

    private fun showError(error: Boolean) {
        checkBox.setTextColor(ContextCompat.getColor(context, if (error) R.color.error_text else R.color.text_color))
    }
}
