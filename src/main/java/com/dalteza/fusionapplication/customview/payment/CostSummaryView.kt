/*
 * Shows an order's cost breakdown (subtotal, tax, promotion, delivery, tip and total) as rows in
 * an inflated layout. Callers push all values at once through updateSummary. It colors each value,
 * then shows or hides each row group according to whether its value is blank. The same call fills
 * the info label, and a muted flag switches every color to the disabled grey.
 */
package com.dalteza.fusionapplication.customview.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.CostSummaryBinding
import app.text.applyInfoText
import app.text.colorString
import extensions.isNotBlankText
import com.matter.uncommons.R

class CostSummaryView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with this view as the attached parent, so the layout's rows become children of the
     * ConstraintLayout.
     */
    private val binding = CostSummaryBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Rewrites every row on each call, so a value passed as null or blank hides its row even if an
     * earlier call showed it.
     */
    fun updateSummary(
        subTotal: String?,
        tax: String?,
        taxName: String?,
        taxIncludedInSubTotal: Boolean,
        promotion: String?,
        delivery: String?,
        total: String?,
        promoCode: String?,
        infoText: String?,
        tip: String?,
        isMutedColor: Boolean
    ) {
        // Muted mode replaces the normal text color with the disabled grey, so the summary reads
        // as inactive.
        val textColor = if (isMutedColor) {
            ContextCompat.getColor(context, R.color.disabled_grey)
        } else {
            ContextCompat.getColor(context, R.color.text_color)
        }

        // Discounts use their own color, green unless muted, so the promotion stands out from the
        // other amounts.
        val discountTextColor = if (isMutedColor) {
            ContextCompat.getColor(context, R.color.disabled_grey)
        } else {
            ContextCompat.getColor(context, R.color.success_green)
        }

        // The subtotal label says whether tax is already folded into the amount, which tells the
        // reader how the tax row relates to it.
        binding.subTotalLabel.text = if (taxIncludedInSubTotal) {
            resources.getString(R.string.ordering_sub_total_inc_tax)
        } else {
            resources.getString(R.string.ordering_sub_total)
        }

        // Set text and group visibility for sub total
        binding.subTotalValue.text = subTotal?.colorString(textColor)
        // A subtotal only appears when it differs from a plain total. With just a subtotal and a
        // total, the subtotal row stays hidden. Once any of tax, promotion or delivery passes
        // isNotBlankText and the subtotal is not blank, it is shown.
        val showSubTotalGroup = (tax.isNotBlankText() ||
                promotion.isNotBlankText() ||
                delivery.isNotBlankText()) && !subTotal.isNullOrBlank()
        binding.subTotalGroup.visibility = if (showSubTotalGroup) View.VISIBLE else View.GONE

        // Set text and group visibility for tax
        binding.taxValue.text = tax?.colorString(textColor)
        // Uses the named tax label when a tax name is given, and falls back to the generic tax
        // string otherwise.
        binding.taxLabel.text = if (taxName.isNotBlankText()) {
            resources.getString(R.string.ordering_tax_with_name, taxName)
        } else {
            resources.getString(R.string.ordering_tax)
        }
        binding.taxGroup.visibility = if (tax.isNotBlankText()) View.VISIBLE else View.GONE

        // Set text and group visibility for discount
        val promoString = resources.getString(
            R.string.ordering_promo_amount, promoCode, promotion
        ).colorString(discountTextColor)
        // The promo string is built even when promotion or promoCode is null; the row's
        // visibility, set next, keeps such text hidden.
        binding.promotionValue.text = promoString
        binding.promotionGroup.visibility = if (promotion.isNotBlankText()) View.VISIBLE else View.GONE

        // Set text and group visibility for delivery
        binding.deliveryValue.text = delivery?.colorString(textColor)
        binding.deliveryGroup.visibility = if (delivery.isNotBlankText()) View.VISIBLE else View.GONE

        // Set text and group visibility for total
        binding.totalValue.text = total?.colorString(textColor)
        binding.totalGroup.visibility = if (total.isNotBlankText()) View.VISIBLE else View.GONE

        // Populate the info label
        binding.infoLabel.applyInfoText(infoText)

        // Set text and group visibility for tip
        binding.tipValue.text = tip?.colorString(textColor)
        binding.tipGroup.visibility = if (tip.isNotBlankText()) View.VISIBLE else View.GONE

        // Requests a redraw after the batch of text and visibility changes.
        postInvalidate()
    }
}
