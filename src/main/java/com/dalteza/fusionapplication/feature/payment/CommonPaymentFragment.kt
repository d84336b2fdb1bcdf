/*
 * Runs a payment screen for concierge requests. It parses a request from its arguments, shows
 * pay-now, pay-later and subscribe buttons as the argument flags allow, and submits the request
 * through ConciergeRepository once a timing is chosen. The card list arrives asynchronously: the
 * fragment observes CardListStore from onCreate to onDestroy, asks ApiRequestManager for cards
 * when its view is created and after a card is added or picked, and update() decides which card is
 * shown. isPaymentInProgress blocks repeated taps from the start of a submission until a callback
 * returns. dataFromModel must run in onCreate before initControls reads bundle in onViewCreated.
 */
package com.dalteza.fusionapplication.feature.payment

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import observables.CardListStore
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import com.dalteza.fusionapplication.databinding.FragmentCommonPaymentBinding
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge
import com.dalteza.fusionapplication.feature.concierge.complete.RequestCompleteFragment
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.dalteza.fusionapplication.utility.StringUtils
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.google.gson.Gson
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.json.JSONObject
import theme.ApiError
import theme.AppTheme
import timber.log.Timber
import app.text.RecyclerViewUtils
import java.util.Observable
import java.util.Observer

/**
 * Implements Observer so that update() receives the card list pushed by CardListStore.
 */
class CommonPaymentFragment : CbreFragment(R.layout.fragment_common_payment), Observer {
  private val binding by viewBinding(FragmentCommonPaymentBinding::bind)

  /**
   * Assigned in dataFromModel. initControls and showOrderConfirmation read it, and
   * showOrderConfirmation also writes to it.
   */
  lateinit var bundle: Bundle
  /**
   * Stays null until the first update() call. The buttons only open the add-card sheet when the
   * list is known and empty, so a tap before the first load goes straight to processPayment.
   */
  private var cardList: ArrayList<CardModel>? = null
  private var selectedCard: CardModel? = null
  private var putServicesRequest: PutServicesRequest? = null
  private var setServicesRequest: SetServiceRequest? = null
  private var adhocPaymentRequest: JSONObject? = null
  private var serviceCategory: String? = null
  private var isPaymentInProgress = false
  private var requireApproval: Boolean = false
  /**
   * Holds a one-shot card id from the add-card sheet or the "selected_card" result.
   * loadSelectedCard prefers it over the stored id and then clears it.
   */
  private var selectedCardId: String? = null
  /**
   * Evaluated lazily, so it reads the arguments set by newInstance on first use and falls back to
   * the building's symbol when none was passed.
   */
  private val currencySymbol by lazy {
    arguments?.getString("currency_symbol") ?: cbreConfig.building.currencySymbol
  }

  /**
   * Opens the add-card sheet. The new card's id is kept so the card list reload that follows
   * selects that card.
   */
  private fun createUserPaymentOption() {
    val addCardSheet = AddCardSheet.create()
    addCardSheet.listener = AddCardSheet.ActionCallback { cardId, _, _ ->
      selectedCardId = cardId
      makeCallToCardListAPI()
    }
    addCardSheet.show(parentFragmentManager, null)
  }

  /**
   * Only the concierge sources provide JSON. For any other source jsonString stays empty,
   * JSONObject throws, and all three request fields stay null, because the Gson lines after it in
   * the same try are skipped.
   */
  private fun dataFromModel() {
    bundle = arguments ?: Bundle()
    serviceCategory = bundle.getString("source")
    var jsonString: String? = ""

    if ("concierge".equals(serviceCategory, true) ||
      "concierge_loan".equals(serviceCategory, true)
    ) {
      jsonString = bundle.getString("adhocConciergePayment")
    }
    requireApproval = bundle.getBoolean("REQUIRE_APPROVAL_KEY", false)
    try {
      adhocPaymentRequest = JSONObject(jsonString)
      putServicesRequest = Gson().fromJson(jsonString, PutServicesRequest::class.java)
      setServicesRequest = Gson().fromJson(jsonString, SetServiceRequest::class.java)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Loading is shown here and only hidden when update() delivers the card list.
   */
  private fun initControls() {
    val config = cbreConfig
    val appTheme: AppTheme = config.theme
    showLoading()
    if (appTheme.imageHeight > 0) {
      binding.headerView.layoutParams.height = appTheme.imageHeight.toInt()
    }

    appTheme.backgroundColor?.let { binding.backgroundView.setBackgroundColor(it.toInt()) }
    binding.toolbar.setTitle(getStringFromResourceWrapper(R.string.make_payment))
    binding.toolbar.setOnBackClickListener { onBackPressed() }

    val taxName = bundle.getString("tax_name") ?: config.building.taxName
    binding.tvTaxDisclaimer.text =
      getStringFromResourceWrapper(R.string.tax_disclaimer, taxName)

    //Pay Now button
    val payNow = "1".equals(bundle.getString("pay_now"), true)
    if (payNow) {
      binding.btnPayNow.visibility = View.VISIBLE
      val totalCost = bundle.getDouble("total_cost")
      // Formats the amount with grouping and two decimals, e.g. 1234.5 becomes "1,234.50" in an
      // English locale.
      val totalCostString = String.format("%1$,.2f", totalCost)

      binding.btnPayNow.text =
        getStringFromResourceWrapper(R.string.pay_now_common, currencySymbol + totalCostString)
      binding.btnPayNow.setOnClickListener {
        if (!isPaymentInProgress) {
          if (cardList?.isEmpty() == true) {
            createUserPaymentOption()
          } else {
            processPayment("pay_now")
          }
        }
      }
    } else {
      binding.btnPayNow.visibility = View.GONE // hide
    }

    val payLater = "1".equals(bundle.getString("pay_later"), true)
    if (payLater) {
      binding.btnPayLater.visibility = View.VISIBLE
      binding.btnPayLater.setOnClickListener {
        if (!isPaymentInProgress) {
          processPayment("pay_later")
        }
      }
    } else {
      binding.btnPayLater.visibility = View.GONE // hide
    }

    val subscribe = "1".equals(bundle.getString("subscribe"), true)
    if (subscribe) {
      // The approval notice is only toggled when subscription is offered.
      binding.tvApprovalRequired.visibility = if (requireApproval) View.VISIBLE else View.GONE // hide
      binding.btnSubscribe.visibility = View.VISIBLE
      val totalCost = bundle.getDouble("total_cost")
      // For example, "$", 9.5 and "month" give "PAY $9.50/month".
      val buttonText = String.format(
        "PAY %s%.2f/%s", currencySymbol, totalCost,
        bundle.getString("frequency")
      )

      binding.btnSubscribe.text = buttonText
      binding.btnSubscribe.setOnClickListener {
        if (!isPaymentInProgress) {
          if (cardList?.isEmpty() == true) {
            createUserPaymentOption()
          } else {
            processPayment("subscribe")
          }
        }
      }
    }

    binding.btnChangeCard.setOnClickListener {
      // The picked card comes back through the "selected_card" result listener registered in
      // onCreate.
      ManageCardsFragment.newInstance(CardEditMode.SELECT).display(requireActivity())
    }

    when {
      "concierge".equals(serviceCategory, true) ||
          "concierge_loan".equals(serviceCategory, true) -> {
        // Indexes the concierge list with the passed position, so a position outside the list
        // throws here.
        val position = requireArguments().getInt("position")
        val modelConcierge = requireArguments().getParcelable<ModelConcierge>(
          ModelConcierge::class.java.name
        )
        if (modelConcierge != null) {
          val ivImg = binding.ivProduct
          RecyclerViewUtils.loadImage(ivImg, modelConcierge.listConcierge[position].imageURL)
          binding.tvProductTitle.text = "" + modelConcierge.listConcierge[position].title
        }
        binding.tvDescription.text =
          getStringFromResourceWrapper(R.string.common_payment_concierge_description)
      }
    }
  }

  /**
   * Uses a freshly chosen id first, clearing it so it applies once; otherwise uses the id stored
   * in preferences. When no card matches, selectedCard keeps its previous value, and a null
   * cardList throws into the catch.
   */
  private fun loadSelectedCard() {
    try {
      var cardId = selectedCardId
      if (cardId != null) {
        selectedCardId = null
      } else {
        cardId = sharedPrefWrapper.cardId
      }
      if (StringUtils.isNotEmpty(cardId)) {
        for (cardModel in cardList!!) {
          if (cardId.equals(cardModel.cardId, ignoreCase = true)) {
            selectedCard = cardModel
            return
          }
        }
      } else {
        selectedCard = null
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Nothing is returned. The result reaches this fragment later through CardListStore and
   * update().
   */
  private fun makeCallToCardListAPI() {
    ViewUtils.runWhenReady(context, Runnable {
      showLoading()
      ApiRequestManager.getInstance().requestStripeCards(requireActivity())
    })
  }

  /**
   * Writes the timing into all three request forms, because which one is sent depends on
   * serviceCategory. A non-numeric card id makes toInt throw before showLoading, so the
   * in-progress flag stays false and the error is only logged.
   */
  private fun processPayment(paymentTiming: String) {
    try {
      putServicesRequest?.paymentTiming = paymentTiming
      adhocPaymentRequest?.put("payment_timing", paymentTiming)
      setServicesRequest?.paymentTiming = paymentTiming

      if ("pay_now".equals(paymentTiming, true) ||
        "subscribe".equals(paymentTiming, true)
      ) {
        adhocPaymentRequest?.put("card_id", selectedCard?.cardId)
        putServicesRequest?.cardId = selectedCard?.cardId?.toInt()
        setServicesRequest?.cardId = selectedCard?.cardId?.toInt()
      }
      showLoading()
      isPaymentInProgress = true

      // When there is a single card, it is stored as the default id that loadSelectedCard falls
      // back to later.
      if (cardList?.size == 1) {
        sharedPrefWrapper.cardId = cardList!![0].cardId
      }
      when {
        "concierge".equals(serviceCategory, true) -> {
          ConciergeRepository().putServices(
            putServicesRequest,
            object : ResponseCallback<PutServiceResponse> {
              override fun onSuccess(response: PutServiceResponse?) {
                isPaymentInProgress = false
                // Loading is not hidden on success; the confirmation screen is opened instead.
                showOrderConfirmation()
                AnalyticsTracker.trackEvent(
                  context,
                  EventName.CONCIERGE_SUBMITTED.key,
                  EventCategory.CONCIERGE.key,
                  putServicesRequest?.serviceId
                )
              }

              override fun onError(errorResponse: ApiError) {
                hideLoading()
                isPaymentInProgress = false
                showPaymentError(errorResponse.message, R.string.common_payment_error_message)
              }
            })
        }
        "concierge_loan".equals(serviceCategory, true) -> {
          ConciergeRepository().setService(
            setServicesRequest,
            object : ResponseCallback<SetServiceResponse> {
              override fun onSuccess(response: SetServiceResponse?) {
                isPaymentInProgress = false
                // Builds the completion screen's model from the response plus the banner text of
                // the request that was sent.
                val conciergeCompleteViewModel =
                  response!!.mapToConciergeCompleteViewModel(setServicesRequest!!.bannerBoardText)
                val completeFragment = RequestCompleteFragment.newInstance(conciergeCompleteViewModel)
                completeFragment.display(requireActivity())
                AnalyticsTracker.trackEvent(
                  context,
                  EventName.CONCIERGE_SUBMITTED.key,
                  EventCategory.CONCIERGE.key,
                  putServicesRequest?.serviceId
                )
              }

              override fun onError(errorResponse: ApiError) {
                hideLoading()
                isPaymentInProgress = false
                showPaymentError(errorResponse.message, R.string.common_payment_error_message)
              }
            })
        }
      }
    } catch (e: Exception) {
      Timber.e(e)
    }
  }

  private fun showOrderConfirmation() {
    // bundle is the arguments object, so this overwrites this fragment's own "source" before the
    // bundle is handed to the confirmation screen.
    bundle.putString("source", CommonPaymentFragment::class.java.name)
    val orderConfirmationFragment = CommonPaymentConfirmationFragment.newInstance(bundle)
    orderConfirmationFragment.display(requireActivity())
  }

  /**
   * Shows a generic message from the resource id when the server gave no text; otherwise shows a
   * modal dialog with the server's message.
   */
  private fun showPaymentError(errorMessage: String?, messageResId: Int) {
    if (errorMessage == null) {
      showError(messageResId)
    } else {
      val dialog = CbreModalDialog.newInstance(
        getStringFromResourceWrapper(R.string.common_payment_error),
        SpannableString(errorMessage),
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_error),
        getStringFromResourceWrapper(R.string.common_close), ""
      )
      dialog.show(parentFragmentManager, dialog.tag)
    }
  }

  override fun onBackPressed(): Boolean {
    // Resets the bottom navigation to home before the default back handling runs.
    setBottomNavigationbarHomeChecked()
    return super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The result listener and the store observer are registered here. The observer is removed in
    // onDestroy, so the store does not keep calling this fragment after it is destroyed.
    super.onCreate(savedInstanceState)
    // The id picked in ManageCardsFragment is applied by the card list update it asks for.
    setFragmentResultListener("selected_card") { _, bundle ->
      selectedCardId = bundle.getString("card_id")
      makeCallToCardListAPI()
    }
    dataFromModel()
    CardListStore.getInstance().addObserver(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    CardListStore.getInstance().deleteObserver(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initControls()
    makeCallToCardListAPI()
  }

  /**
   * The list is stored before the view check, so a result that arrives without a view still
   * updates cardList for the buttons. A single card is always shown. With several cards,
   * loadSelectedCard picks one and the first card is used if none matched. An empty list leaves
   * the card row as it is.
   */
  override fun update(observable: Observable, arg: Any?) {
    if (observable is CardListStore) {
      hideLoading()
      if (arg == null) {
        showError(getStringFromResourceWrapper(R.string.error))
        return
      }
      cardList = arg as ArrayList<CardModel>
      if (view == null) return

      if (cardList!!.size > 0) {
        binding.layoutSelectedCard.visibility = View.VISIBLE

        if (cardList!!.size == 1) {
          selectedCard = cardList!![0]
        } else {
          // Select card logic
          loadSelectedCard()
          if (selectedCard == null) {
            selectedCard = cardList!![0]
          }
        }
        // Shows only the last four digits, e.g. last4 "1234" displays "...1234".
        val cardNumberString = "..." + selectedCard!!.last4
        binding.tvCardNumber.text = cardNumberString

        if (StringUtils.isNotEmpty(selectedCard?.brand)) {
          binding.tvCardBrand.text = selectedCard?.brand
        }
      }
    }
  }

  companion object {
    @JvmStatic
    fun newInstance(
      bundle: Bundle,
      source: String?,
      requireApproval: Boolean,
      currencySymbol: String?
    ) =
      CommonPaymentFragment().apply {
        // This is the caller's Bundle itself, not a copy, so the caller's bundle also gains these
        // keys.
        val newBundle: Bundle = bundle
        newBundle.putString("source", source)
        newBundle.putBoolean("REQUIRE_APPROVAL_KEY", requireApproval)
        currencySymbol?.let { newBundle.putString("currency_symbol", it) }
        arguments = newBundle
      }
  }
}
