/*
 * Lets the user see and change how they will pay, within the payment types allowed for the screen.
 * configure must run first: it stores the allowed options and the optional texts, auto-selects a
 * method when only one non-card option exists, and wires the click handlers. Tapping the row or
 * the header action opens SelectPaymentMethodBottomSheet. The picked method is fed back through
 * the paymentMethod setter, which filters it against the options, updates the icon, text and info
 * label, refreshes the header and notifies listener. Set listener before configure to also hear
 * any auto-selection.
 */
package com.dalteza.fusionapplication.customview.payment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.binding.ViewPaymentDetailsBinding
import app.text.findFragmentManager
import extensions.isNotBlankText
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.customview.ListSectionHeaderView
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.utility.cardBrandDrawable
import com.matter.uncommons.R

/**
 * A custom FrameLayout view for displaying and handling the payment details section.
 * It communicates the user's selected method to a listener.
 */
class PaymentDetailsView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Assigned only in configure; setting a non-null paymentMethod before that throws
     * UninitializedPropertyAccessException when the setter reads this.
     */
    private lateinit var paymentOptions: List<PaymentType>

    /**
     * Receives callbacks when the payment method changes.
     */
    var listener: PaymentMethodListener? = null
    /**
     * Inflated with this view as the attached parent.
     */
    private val binding = ViewPaymentDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stored by configure. Used as the pay-on-arrival text in the setter and passed on to the
     * bottom sheet.
     */
    private var payOnArrivalNote: String? = null
    /**
     * Stored by configure. Shown in the info label only while pay on arrival is selected.
     */
    private var infoLabelText: String? = null

    /**
     * The currently selected payment method. Setting it updates the view
     * and notifies the listener.
     */
    var paymentMethod: PaymentMethod? = null
        set(method) {
            // Ignore methods that are not among the allowed payment options
            when (method) {
                is PaymentMethod.CardMethod -> if (paymentOptions.contains(PaymentType.CARD).not()) return
                is PaymentMethod.PayLaterMethod -> if (paymentOptions.contains(PaymentType.LATER).not()) return
                is PaymentMethod.PayOnArrivalMethod -> if (paymentOptions.contains(PaymentType.ON_ARRIVAL).not()) return
                // Clearing the selection is always allowed and skips the options check.
                null -> {}
            }
            // Reached only when the method is allowed, so a rejected method leaves the old value,
            // the UI and the listener untouched.
            field = method

            // Card methods show their brand artwork; the other types, and no selection, get fixed
            // drawables.
            binding.icon.setImageDrawable(
                when (method) {
                    is PaymentMethod.CardMethod -> cardBrandDrawable(brand = method.brand, context)
                    is PaymentMethod.PayLaterMethod -> AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_invoice
                    )

                    is PaymentMethod.PayOnArrivalMethod -> AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_pay_on_arrival
                    )

                    else -> AppCompatResources.getDrawable(context, R.drawable.ic_card_generic)
                }
            )

            // Card brand images keep their own colors. Every other icon is tinted with the text
            // color.
            binding.icon.imageTintList = if (method is PaymentMethod.CardMethod) {
                null
            } else {
                ColorStateList.valueOf(context.getColor(R.color.text_color))
            }

            // With no method selected, the text prompts the user to pick one. For pay on arrival,
            // a non-blank note from configure replaces the default label.
            binding.paymentMethodText.text = when (method) {
                is PaymentMethod.CardMethod -> resources.getString(
                    R.string.card_numbers,
                    method.last4
                )

                is PaymentMethod.PayLaterMethod -> resources.getString(R.string.events_pay_by_invoice)
                is PaymentMethod.PayOnArrivalMethod -> if (payOnArrivalNote.isNotBlankText()) payOnArrivalNote else resources.getString(
                    R.string.pay_on_arrival
                )

                else -> resources.getString(R.string.payment_select_method)
            }

            // The info label appears only for pay on arrival with a non-blank infoLabelText; any
            // other selection hides it again.
            if (method == PaymentMethod.PayOnArrivalMethod && infoLabelText.isNotBlankText()) {
                binding.infoLabel.state = InfoLabelView.State.INFO
                binding.infoLabel.label = infoLabelText
                binding.infoLabel.visibility = View.VISIBLE
            } else {
                binding.infoLabel.visibility = View.GONE
            }

            // The header's change action depends on whether a method is now selected.
            refreshHeader()

            // Called on every accepted assignment, including null and re-setting the same method.
            listener?.onSelected(method)
        }

    /**
     * Initializes the view with the given payment options and the optional texts.
     *
     * @param paymentOptions A list of allowed [PaymentType]s for this screen.
     * @param payOnArrivalNote An optional text shown for the pay on arrival method.
     * @param infoLabelText An optional info text shown when pay on arrival is selected.
     */
    fun configure(
        paymentOptions: List<PaymentType>,
        payOnArrivalNote: String? = null,
        infoLabelText: String? = null
    ) {
        // Must be stored before the auto-selection below, because the setter checks the options
        // list.
        this.paymentOptions = paymentOptions
        this.payOnArrivalNote = payOnArrivalNote
        this.infoLabelText = infoLabelText

        // A single ON_ARRIVAL or LATER option is selected right away, which also fires the
        // listener. A single CARD option still needs the user to enter a card, so nothing is
        // selected.
        if (paymentOptions.size == 1) {
            // user has no options to select
            if (paymentOptions.last() == PaymentType.ON_ARRIVAL) {
                paymentMethod = PaymentMethod.PayOnArrivalMethod
            } else if (paymentOptions.last() == PaymentType.LATER) {
                paymentMethod = PaymentMethod.PayLaterMethod
            }
        } else if (paymentOptions.isEmpty()) {
            // No options means nothing to pay. The icon is hidden and an italic note replaces the
            // method text. onPaymentClick also ignores taps in this case.
            binding.icon.isVisible = false
            binding.paymentMethodText.text = resources.getString(R.string.payment_not_required)
            binding.paymentMethodText.setTypeface(null, Typeface.ITALIC)
        }

        // Each configure call replaces the click listener, and the listener captures this call's
        // options list.
        binding.paymentMethodContainer.setOnClickListener { onPaymentClick(paymentOptions, this, it) }

        // Sets up the header for the current selection, which is still null unless a single option
        // was auto-selected above.
        refreshHeader()
    }

    /**
     * Routes the sheet's choice through the setter, so it gets the same option filtering and
     * listener notification as any other assignment.
     */
    private fun onPaymentMethodPicked(
        paymentDetailsView: PaymentDetailsView,
        method: PaymentMethod?
    ) {
        paymentDetailsView.paymentMethod = method
    }

    private fun onPaymentClick(
        paymentOptions: List<PaymentType>,
        paymentDetailsView: PaymentDetailsView,
        it: View
    ) {

        // Taps do nothing when there are no options, or when no FragmentManager can be found for
        // the context.
        if (paymentOptions.isNotEmpty()) {
            (paymentDetailsView.context.findFragmentManager())?.let {
                paymentDetailsView.showPaymentSheet(it)
            }
        }
    }

    /**
     * The header gets an action title and click handler only while a method is selected. With none
     * selected, the whole container tap is the way to open the sheet.
     */
    private fun refreshHeader() {
        binding.paymentDetailsLabel.populate(
            header = resources.getString(R.string.payment_header),
            actionTitle = if (paymentMethod != null) resources.getString(R.string.payment_action) else null,
            actionListener = if (paymentMethod == null) {
                null
            } else {
                // The action opens the same sheet as tapping the container.
                ListSectionHeaderView.ActionListener { onHeaderActionClick(this) }
            }
        )
    }

    private fun onHeaderActionClick(paymentDetailsView: PaymentDetailsView) {
        (paymentDetailsView.context.findFragmentManager())?.let {
            paymentDetailsView.showPaymentSheet(it)
        }
    }

    /**
     * Shows the payment method selection bottom sheet.
     *
     * @param fragmentManager The manager for interacting with fragments.
     */
    fun showPaymentSheet(fragmentManager: FragmentManager) {
        // The sheet receives the allowed options, the pay-on-arrival note and the current
        // selection. It reads the paymentOptions field, so configure must have run first.
        SelectPaymentMethodBottomSheet
            .newInstance(paymentOptions, payOnArrivalNote, paymentMethod)
            .apply {
                // The sheet reports a non-null method, which is applied to this view.
                this.listener = object : SelectPaymentMethodBottomSheet.OnPaymentMethodSelectedListener {
                    override fun onPaymentMethodSelected(method: PaymentMethod) {
                        onPaymentMethodPicked(
                            this@PaymentDetailsView,
                            method
                        )
                    }
                }
            }
            .show(fragmentManager, null)
    }

    /**
     * Defines a listener interface for receiving payment method selection callbacks.
     */
    fun interface PaymentMethodListener {
        /**
         * Receives null when the selection is cleared.
         */
        fun onSelected(method: PaymentMethod?)
    }
}
