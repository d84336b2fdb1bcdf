package com.dalteza.fusionapplication.feature.subscription.details

import android.content.DialogInterface
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.matter.uncommons.R
import dialog.DialogCallback

/**
 * The subscription screen: its state line, the cancel button (disabled once cancelled) and the
 * card it is charged to. Cancelling and changing the card are confirmed first; the server's answer
 * becomes the screen's details.
 */
class SubscriptionDetailsPresenter(
    private val view: SubscriptionDetailsView,
    private val interactor: SubscriptionDetailsInteractor
) {

    private var details: SubscriptionDetails? = null

    /** Shows the details handed in, then asks the server for the subscription as it is now. */
    fun onViewReady(details: SubscriptionDetails) {
        this.details = details
        updateStatus(details)
        updateCancelState(details)
        interactor.loadDetails()
    }

    fun updateStatus(details: SubscriptionDetails) {
        this.details = details
        when (details.status) {
            SubscriptionDetails.STATUS_PENDING -> view.showPendingSubscriptionDetails()
            SubscriptionDetails.STATUS_APPROVED -> view.showApprovedSubscriptionDetails()
            SubscriptionDetails.STATUS_CANCELLED -> view.showCanceledSubscriptionDetails()
            else -> view.showActiveSubscriptionDetails()
        }
    }

    fun updateCancelState(details: SubscriptionDetails) {
        view.showCancelButton()
        if (isCancelled(details)) {
            view.setCancelButtonDisabled(R.string.subscription_cancelled_button)
        } else {
            view.setCancelButtonEnabled()
        }
    }

    fun refreshCard() {
        view.showCreditCardProgressBar()
        interactor.loadCard()
    }

    fun onCancelClicked(details: SubscriptionDetails) {
        if (isCancelled(details)) return
        view.showCancelConfirmDialog(confirmed { interactor.cancelSubscription() })
    }

    /** The card picked on the cards screen; the subscription moves to it once the user confirms. */
    fun onCardSelected(cardId: String?, last4: String?) {
        if (cardId == null || cardId == details?.cardId) return
        view.showUpdateCreditCardDialog(last4.orEmpty(), confirmed { interactor.updateCard(cardId) })
    }

    fun onDetailsLoaded(details: SubscriptionDetails) = view.updateSubscriptionDetails(details)

    fun onCardLoaded(card: CardModel?) {
        view.hideCreditCardProgressBar()
        if (card != null) {
            view.showCreditCardDetails(card)
        } else {
            view.hideCreditCardSelector()
            view.showCreditCardNotFoundError()
        }
        // A cancelled subscription is charged no more, so its card can't be changed.
        if (details?.let { isCancelled(it) } == true) view.disableCreditCardChange()
    }

    fun onError(message: String?) {
        view.hideCreditCardProgressBar()
        view.showError(message)
    }

    private fun isCancelled(details: SubscriptionDetails) = details.status == SubscriptionDetails.STATUS_CANCELLED

    private fun confirmed(action: () -> Unit) = object : DialogCallback {
        override fun onConfirm(dialog: DialogInterface?, result: Int) = action()

        override fun onCancel(dialog: DialogInterface?, result: Int) {
        }
    }

    interface SubscriptionDetailsView : BasePresenter.BaseView {
        fun showActiveSubscriptionDetails()
        fun showPendingSubscriptionDetails()
        fun showApprovedSubscriptionDetails()
        fun showCanceledSubscriptionDetails()
        fun showCancelButton()
        fun hideCancelButton()
        fun setCancelButtonEnabled()
        fun setCancelButtonDisabled(stringInt: Int)
        fun showCancelConfirmDialog(dialogListener: DialogCallback)
        fun showUpdateCreditCardDialog(cardLastFourDigits: String, dialogListener: DialogCallback)
        fun hideCreditCardProgressBar()
        fun disableCreditCardChange()
        fun showCreditCardDetails(cardModel: CardModel)
        fun showCreditCardNotFoundError()
        fun hideCreditCardSelector()
        fun showCreditCardProgressBar()
        fun updateSubscriptionDetails(subscriptionDetails: SubscriptionDetails)
    }
}
