/*
 * Shows one past order's receipt in a dialog and lets the user cancel it or order it again. The
 * order is read back from the fragment arguments in onCreate, and a presenter is built over an
 * interactor and repository for that order. The overridden view methods fill the receipt list,
 * open modals, start the order-again flow or close the dialog. The view is attached to the
 * presenter in initViews and onResume and detached in onPause, and a host can register a listener
 * that hears about a successful cancel just before the dialog closes.
 */
package com.dalteza.fusionapplication.feature.ordering.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import adapter.BaseAdapterItem
import app.binding.FragmentOrderReceiptBinding
import app.openinghours.OpeningTimeFormatter
import app.text.RecyclerViewUtils
import app.text.applyBoldRange
import app.text.boldRangeOfString
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.matter.uncommons.R

class OrderReceiptDialogFragment : CbreDialogFragment(), OrderReceiptPresenter.View {

  /**
   * Lets the host react to a completed cancellation; presentOrderCancelled calls it right before
   * dismissing.
   */
  interface OrderCancelListener {
    fun onOrderCancelled()
  }

  private val binding by viewBinding(FragmentOrderReceiptBinding::bind)

  private lateinit var presenter: OrderReceiptPresenter

  /**
   * Stays null only when the arguments hold no order under "OrderHistory"; onCreate then dismisses
   * and never builds the presenter.
   */
  private var orderHistoryModel: OrderHistoryModel? = null

  private var listener: OrderCancelListener? = null

  companion object {
    /**
     * The order goes in under "OrderHistory", the same key onCreate reads with getSerializable, so
     * the two keys must stay in step.
     */
    fun newInstance(orderHistoryModel: OrderHistoryModel): OrderReceiptDialogFragment {
      val fragment = OrderReceiptDialogFragment()
      fragment.arguments =
        bundleOf(
          "OrderHistory" to orderHistoryModel,
        )
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    orderHistoryModel =
      arguments?.getSerializable("OrderHistory") as OrderHistoryModel?

    orderHistoryModel?.let {
      this.presenter =
        OrderReceiptPresenter(
          OrderReceiptInteractor(it, OrderRepository()),
          resourceWrapper,
        )
    } ?: run {
      // No order history model passed, cannot display receipt
      dismiss()
    }

    // setStyle is called in onCreate because a DialogFragment applies its style when the dialog is
    // built, which happens after onCreate.
    setStyle(STYLE_NO_TITLE, R.style.OrderReceiptDialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // The view is inflated here and the binding delegate binds to it through
    // FragmentOrderReceiptBinding::bind, so this layout must be the one that binding class was
    // generated from.
    return inflater.inflate(R.layout.fragment_order_receipt, container, false)
  }

  override fun onPause() {
    super.onPause()
    // The view is detached while paused; onResume attaches it again.
    presenter.attachView(null)
  }

  override fun onResume() {
    super.onResume()
    presenter.attachView(this)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
  }

  private fun initViews() {
    orderHistoryModel?.let { order ->
      val currencySymbol = cbreConfig.building?.currencySymbol ?: ""
      // The view is attached here as well, because onViewCreated runs before onResume, so it is
      // set when setup runs.
      presenter.attachView(this)
      presenter.setup(order, currencySymbol)

      val binding = this.binding

      // A cancellable order gets a destructive Cancel button with Order Again as the secondary
      // button; any other order gets a single Order Again button.
      if (order.isCancellable) {
        // set view to cancellable order view.
        binding.orderActionButton.text = getStringFromResourceWrapper(R.string.cancel_order_cta)
        binding.orderActionButton.buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
        binding.orderActionButton.setSecondaryButton(getStringFromResourceWrapper(R.string.order_again)) {
          ViewUtils.runWithContext(context) { presenter.orderAgain() }
        }

        binding.orderActionButton.setOnClickListener {
          // Cancelling needs confirmation: only the modal's CTA calls cancelOrder, and an order
          // with a null orderId is not cancelled.
          val modal = CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.CANCEL_ORDER)
          modal.setListener(
            object : CbreModalDialog.ModalListener {
              override fun onCtaClick() {
                ViewUtils.runWithContext(context) {
                  order.orderId?.let { orderId -> presenter.cancelOrder(orderId) }
                }
              }
            })

          modal.show(parentFragmentManager, null)
        }
      } else {
        // set view to order again.
        binding.orderActionButton.text = getStringFromResourceWrapper(R.string.order_again)
        binding.orderActionButton.setOnClickListener {
          ViewUtils.runWithContext(context) { presenter.orderAgain() }
        }
      }
    }
  }

  override fun presentInitialScrollPosition() {
    binding.receiptRecyclerView.scrollToPosition(0)
  }

  override fun presentNoAvailableProducts() {
    CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.NO_AVAILABLE_PRODUCTS, null).show(
      parentFragmentManager,
      "no_products",
    )
  }

  /**
   * The receipt is dismissed first, then the summary opens with an "OrderHistory" flag of true;
   * this is a Boolean flag, not the order model used in newInstance.
   */
  override fun presentOrderAgain() {
    val options = bundleOf("OrderHistory" to true)
    dismiss()
    val summaryFragment = OrderSummaryFragment.newInstance(options)
    summaryFragment.display(requireActivity())
  }

  /**
   * The order-changes modal only warns; tapping its CTA continues into the same flow as
   * presentOrderAgain.
   */
  override fun presentOrderAgainOrderChanged() {
    val modal =
      CbreModalDialog.newInstance(
        CbreModalDialog.DisplayMode.ORDER_CHANGES,
        object : CbreModalDialog.ModalListener {
          override fun onCtaClick() {
            // ok to continue button tapped.
            presentOrderAgain()
          }
        },
      )

    modal.show(parentFragmentManager, "price_change")
  }

  override fun presentOrderCancelled(orderId: String) {
    listener?.onOrderCancelled()
    this.dismiss()
  }

  override fun presentReceiptDetails(receiptDetails: ArrayList<BaseAdapterItem<*>>) {
    RecyclerViewUtils.setItems(binding.receiptRecyclerView, receiptDetails)

    // The scroll is posted so it runs after the list has laid out the newly set items rather than
    // before.
    binding.receiptRecyclerView.post {
      binding.receiptRecyclerView.scrollToPosition(0)
    }
  }

  override fun presentVendorUnavailable(
    vendor: String?,
    openingTime: Map<String, OpenCloseTime>,
  ) {
    // The building's date formats are passed through even when null.
    val expectedTime =
      OpeningTimeFormatter.format(
        requireContext(),
        openingTime,
        cbreConfig.building?.dateFormats,
      )

    // With a null or empty vendor name the modal gets no subtitle.
    val detailText =
      if (vendor.isNullOrEmpty()) {
        null
      } else {
        // The vendor span is bolded from index 0, so it lines up only when the translated string
        // starts with the vendor name; for vendor "Cafe" characters 0 to 3 are bold. The time is
        // found with indexOf, so its first occurrence is the one bolded.
        val localizedMessage =
          getStringFromResourceWrapper(
            R.string.ordering_vendor_unavailable_subtitle,
            vendor,
            expectedTime,
          )
        // Bold the vendor name and the expected time within the message
        localizedMessage.boldRangeOfString(0, vendor.length).applyBoldRange(
          localizedMessage.indexOf(expectedTime),
          expectedTime.length,
        )
      }

    CbreModalDialog
      .newInstance(
        title = getStringFromResourceWrapper(R.string.ordering_vendor_unavailable_title),
        subtitle = detailText,
        image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_cart_warning),
        dismissText = getStringFromResourceWrapper(R.string.common_close),
      ).show(parentFragmentManager, "vendor_unavailable")
  }

  /**
   * The listener is held only on this instance and is not put into the arguments.
   */
  fun setListener(listener: OrderCancelListener?) {
    this.listener = listener
  }

  /**
   * The vendor ID is sent both as the event label and as the VENDOR_ID parameter.
   */
  override fun trackOrderAgainEvent(vendorID: String) {
    AnalyticsTracker.track(
      context = requireContext(),
      event = EventName.RE_ORDER_VIEWED,
      category = EventCategory.FOOD_AND_BEV,
      label = vendorID,
      value = mapOf(EventParameter.VENDOR_ID to vendorID),
    )
  }

  override fun presentCloseReceipt() {
    dismiss()
  }
}
