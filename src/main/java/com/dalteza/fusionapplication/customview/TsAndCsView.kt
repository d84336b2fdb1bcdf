package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.utility.LinkHelper

/**
 * A policy to accept before booking (terms, a privacy policy): a check box, and the policy's title,
 * which opens the policy. Ticking it marks the policy accepted. highlight marks a mandatory policy
 * left unticked; allowHidingPayment gives the view the top spacing that sets it off from the
 * payment section above it.
 */
class TsAndCsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val checkBox = CheckBox(context)
    private val titleView = TextView(context)
    private var policy: Policy? = null

    init {
        orientation = HORIZONTAL
        addView(checkBox)
        addView(titleView)
    }

    @JvmOverloads
    fun show(terms: Policy, allowHidingPayment: Boolean, highlight: Boolean = false, onChange: (() -> Unit)? = null) {
        policy = terms
        setPadding(paddingLeft, if (allowHidingPayment) TOP_SPACING else 0, paddingRight, paddingBottom)
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = terms.isAccepted
        titleView.text = terms.title
        titleView.setTextColor(if (highlight && !terms.isAccepted) Color.RED else Color.BLACK)
        titleView.setOnClickListener { if (terms.url.isNotBlank()) LinkHelper.openCustomTab(context, terms.url) }
        checkBox.setOnCheckedChangeListener { _, checked ->
            terms.isAccepted = checked
            if (checked) titleView.setTextColor(Color.BLACK)
            onChange?.invoke()
        }
    }

    fun bind(policy: Policy, allowHidingPayment: Boolean, highlight: Boolean, onChange: (() -> Unit)?) =
        show(policy, allowHidingPayment, highlight, onChange)

    fun isAccepted(): Boolean = checkBox.isChecked

    private companion object {
        const val TOP_SPACING = 24
    }
}
