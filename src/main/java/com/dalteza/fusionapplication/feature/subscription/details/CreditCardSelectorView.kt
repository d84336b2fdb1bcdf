package com.dalteza.fusionapplication.feature.subscription.details

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.matter.uncommons.R

/**
 * The card a subscription is charged to, shown by its last four digits. Tapping it asks for
 * another card, until it is disabled.
 */
class CreditCardSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var listener: (() -> Unit)? = null

    init {
        setOnClickListener { if (isEnabled) listener?.invoke() }
    }

    fun setCreditCardSelectorListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setCardLast4Digits(last4: String?) {
        text = context.getString(R.string.subscription_card_ending, last4.orEmpty())
    }

    fun disable() {
        isEnabled = false
    }
}
