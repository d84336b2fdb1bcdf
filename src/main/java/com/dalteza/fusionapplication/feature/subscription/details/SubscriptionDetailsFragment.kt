/*
 * Shows one subscription's status text, cancel control and payment card, and sends the user's
 * actions to a presenter. onCreate reads the SubscriptionDetails from the arguments, builds the
 * interactor and presenter, and links them both ways. onViewCreated then asks the presenter to
 * render, and the presenter answers through the SubscriptionDetailsView methods, which only set
 * text, visibility and enabled state. The subscriptionDetails field is the state they share: the
 * status methods read it, and updateSubscriptionDetails replaces it. A fragment result keyed
 * "selected_card" passes a chosen card back into the presenter.
 */
package com.dalteza.fusionapplication.feature.subscription.details

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository
import app.binding.FragmentSubscriptionBinding
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import com.dalteza.fusionapplication.feature.subscription.history.SubscriptionHistoryFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import dialog.DialogCallback
import javax.inject.Inject
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

@AndroidEntryPoint
class SubscriptionDetailsFragment : Hilt_SubscriptionDetailsFragment(R.layout.fragment_subscription),
    SubscriptionDetailsPresenter.SubscriptionDetailsView {

    /**
     * Injected by Hilt before onCreate runs, and used only to build the PaymentRepositoryImpl.
     */
    @Inject
    lateinit var hostApi: HostApi

    /**
     * Read by the status methods below, so they always show the latest value that
     * updateSubscriptionDetails has stored.
     */
    private lateinit var subscriptionDetails: SubscriptionDetails
    private lateinit var interactor: SubscriptionDetailsInteractor
    private lateinit var presenter: SubscriptionDetailsPresenter
    /**
     * Valid only while the view exists, so every show and hide method assumes onViewCreated has
     * run and the view is not yet destroyed.
     */
    private val binding by viewBinding(FragmentSubscriptionBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result of the card selection screen
        setFragmentResultListener("selected_card") { _, bundle ->
            ViewUtils.runWithContext(context) {
                presenter.onCardSelected(
                    bundle.getString("card_id"),
                    bundle.getString("last_4")
                )
            }
        }

        // The cast throws if the argument is missing or of another type, so create this fragment
        // through newInstance.
        subscriptionDetails =
            requireArguments().getSerializable("SUBSCRIPTION_MODEL") as SubscriptionDetails
        // Each creation builds new repository instances, so nothing is shared with other screens
        // through these repositories.
        this.interactor = SubscriptionDetailsInteractor(
            subscriptionDetails,
            cbreConfig.appConfig,
            SubscriptionRepository(),
            PaymentRepositoryImpl(hostApi)
        )
        this.presenter = SubscriptionDetailsPresenter(this, interactor)
        // The presenter calls the interactor, and the interactor reports back to it. This link
        // must exist before onViewReady below.
        interactor.attach(presenter)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter picks which status, cancel and card methods of this view to call for these
        // details.
        presenter.onViewReady(subscriptionDetails)
        cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.subscriptions_title))
        binding.subscriptionName.setText(subscriptionDetails.subscriptionName)
        binding.creditCardSelector.setCreditCardSelectorListener {
            ManageCardsFragment().display(activity)
        }
        binding.cancelButton.setOnClickListener {
            ViewUtils.runWithContext(context) { presenter.onCancelClicked(subscriptionDetails) }
        }
        binding.selectCardButton.setOnClickListener {
            ManageCardsFragment.newInstance(CardEditMode.SELECT).display(
                requireActivity()
            )
        }
        binding.historyButton.setOnClickListener {
            SubscriptionHistoryFragment.newInstance().display(
                activity
            )
        }
        hideCancelButton()
    }

    override fun showActiveSubscriptionDetails() {
        // With a currency symbol of "$" and a cost of 9.5, this gives "<renew text 1> <date>
        // <renew text 2> $9.50". The format uses the default locale, so the decimal separator can
        // be a comma.
        binding.subscriptionStatus.text = String.format(
            "%s %s %s %s%.2f",
            getStringFromResourceWrapper(R.string.sub_auto_renew_1),
            subscriptionDetails.renewalDate,
            getStringFromResourceWrapper(R.string.sub_auto_renew_2),
            cbreConfig.appConfig.currencySymbol,
            subscriptionDetails.subscriptionCost
        )
    }

    override fun showPendingSubscriptionDetails() {
        binding.subscriptionStatus.setText(R.string.sub_pending)
    }

    override fun showApprovedSubscriptionDetails() {
        // Html.fromHtml parses the whole string, so any markup in the resource text is rendered
        // too, and the start date is shown in bold.
        binding.subscriptionStatus.text = Html.fromHtml(
            "${getStringFromResourceWrapper(R.string.sub_approved)}<b>${subscriptionDetails.startDate}</b>"
        )
    }

    override fun showCanceledSubscriptionDetails() {
        binding.subscriptionStatus.text = String.format(
            "%s %s",
            getStringFromResourceWrapper(R.string.sub_cancelled),
            subscriptionDetails.renewalDate
        )
    }

    override fun showCancelButton() {
        binding.cancelButton.visibility = View.VISIBLE
    }

    override fun hideCancelButton() {
        binding.cancelButton.visibility = View.GONE
    }

    override fun setCancelButtonEnabled() {
        binding.cancelButton.isEnabled = true
    }

    /**
     * Replaces the label and greys the background. setCancelButtonEnabled sets only isEnabled, so
     * it leaves this text and colour as they are.
     */
    override fun setCancelButtonDisabled(stringInt: Int) {
        binding.cancelButton.text = getStringFromResourceWrapper(stringInt)
        binding.cancelButton.isEnabled = false
        binding.cancelButton.setBackgroundColor(Color.GRAY)
    }

    override fun showCancelConfirmDialog(dialogListener: DialogCallback) {
        ViewUtils.showConfirmDialog(
            activity,
            getStringFromResourceWrapper(R.string.cancel_title),
            getStringFromResourceWrapper(
                R.string.alert_cancel,
                subscriptionDetails.subscriptionName
            ),
            getStringFromResourceWrapper(R.string.yes),
            getStringFromResourceWrapper(R.string.no),
            false,
            dialogListener
        )
    }

    override fun showUpdateCreditCardDialog(
        cardLastFourDigits: String,
        dialogListener: DialogCallback
    ) {
        // The message ends with "..." and the digits, for example "<message>...1234".
        ViewUtils.showConfirmDialog(
            activity, getStringFromResourceWrapper(R.string.update_credit_card_title),
            getStringFromResourceWrapper(R.string.update_credit_card_message) + "..." + cardLastFourDigits,
            getStringFromResourceWrapper(R.string.yes),
            getStringFromResourceWrapper(R.string.no),
            false,
            dialogListener
        )
    }

    override fun hideCreditCardProgressBar() {
        binding.creditCardProgressBar.visibility = View.GONE
    }

    override fun disableCreditCardChange() {
        binding.creditCardSelector.disable()
    }

    /**
     * Showing a card hides both the not-found error and the select button.
     * showCreditCardNotFoundError turns those two back on but does not hide the selector.
     */
    override fun showCreditCardDetails(cardModel: CardModel) {
        binding.creditCardSelector.setCardLast4Digits(cardModel.last4)
        binding.creditCardSelector.visibility = View.VISIBLE
        binding.cardNotFoundError.visibility = View.GONE
        binding.selectCardButton.visibility = View.GONE
    }

    override fun showCreditCardNotFoundError() {
        binding.cardNotFoundError.visibility = View.VISIBLE
        binding.selectCardButton.visibility = View.VISIBLE
    }

    override fun hideCreditCardSelector() {
        binding.creditCardSelector.visibility = View.GONE
    }

    override fun showCreditCardProgressBar() {
        binding.creditCardProgressBar.visibility = View.VISIBLE
    }

    override fun onBackPressed(): Boolean {
        // Checks the home tab before handing back handling to the parent, whose result is returned
        // unchanged.
        setBottomNavigationbarHomeChecked()
        return super.onBackPressed()
    }

    /**
     * The order matters: the field and the interactor get the new details first, so the status,
     * cancel state and card refresh all read the new values.
     */
    override fun updateSubscriptionDetails(subscriptionDetails: SubscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails
        interactor.updateDetails(subscriptionDetails)
        presenter.updateStatus(subscriptionDetails)
        presenter.updateCancelState(subscriptionDetails)
        ViewUtils.runWithContext(context) {
            presenter.refreshCard()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(subscriptionDetails: SubscriptionDetails) = SubscriptionDetailsFragment().apply {
            arguments = bundleOf("SUBSCRIPTION_MODEL" to subscriptionDetails)
        }
    }
}
