/*
 * Shows a bottom sheet where the user picks a tip, sees the resulting order total and confirms
 * sending the order. onCreate builds the view model through the factory and starts observing its
 * price state. onViewCreated then starts loading cards, adds a no-tip button and one button per
 * vendor tip option, and clicks the default one. Each click stores the tip value, asks the view
 * model for a new price and restyles every button. The send button is enabled only while the
 * latest state is a price, and pressing it hands the tip and amount to listener.
 */
package com.dalteza.fusionapplication.feature.ordering.tipping

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import app.text.formatPercent
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.customview.CustomMaterialButton
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.databinding.BottomSheetOrderingTippingBinding
import com.dalteza.fusionapplication.utility.FontUtils
import com.dalteza.fusionapplication.utility.FontWeight
import com.dalteza.fusionapplication.utility.ThemeUtils
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ordersupport.OrderSession
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class OrderTippingBottomSheet : Hilt_OrderTippingBottomSheet() {
    private val binding by viewBinding(BottomSheetOrderingTippingBinding::bind)

    @Inject lateinit var hostApi: HostApi
    lateinit var viewModel: OrderTippingViewModel
    fun interface TipSelectionListener {
        fun onTipSelected(tipIndex: Int, amount: Float)
    }
    /**
     * Tip value of the last clicked button; the no-tip button sets it to 0, the others set it to
     * their option's tipValue, not their position.
     */
    private var selectedTip: Int = 0

    /**
     * Must be assigned before the send button is pressed, or reading this lateinit property
     * throws.
     */
    lateinit var listener: TipSelectionListener

    /**
     * Kept in the same order as the container, so index 0 is always the no-tip button and index n
     * + 1 is tip option n.
     */
    private val buttons = mutableListOf<CustomMaterialButton>()

    companion object {
        fun newInstance(): OrderTippingBottomSheet {
            return OrderTippingBottomSheet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderingRepository = OrderRepository()
        val paymentRepository = PaymentRepositoryImpl(hostApi)
        val sharedPrefWrapper = AppPreferences(requireContext())
        val resourceWrapper = this.resourceWrapper
        val factory = OrderTippingViewModelFactory(
            orderingRepository, paymentRepository, sharedPrefWrapper, resourceWrapper
        )
        // Scoped to this fragment, so the same view model and its cardId survive a view being
        // recreated.
        viewModel = ViewModelProviders.of(this, factory).get(OrderTippingViewModel::class.java)
        // Registered before any view exists; no state is posted until the first tip click, which
        // happens after the binding is available.
        viewModel.priceLiveData.observe(this) { handleState(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.bottom_sheet_ordering_tipping, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The card id chosen here is sent with every later price request.
        viewModel.loadCards()
        addButton(
            title = getStringFromResourceWrapper(R.string.ordering_tip_none),
            tipIndex = 0,
        )
        OrderSession.vendor?.details?.tipOptions?.forEach { tipOption ->
            addButton(
                title = formatPercent(tipOption.percentage),
                tipIndex = tipOption.tipValue,
            )
        }
        // indexOfFirst gives a position among the tip options, or -1 if none is default; it is
        // null only when the vendor, details or options are null.
        val defaultTipIndex =
            OrderSession.vendor?.details?.tipOptions?.indexOfFirst { it.isDefault }

        // For example, options [10%, 15% default] give 1 and click buttons[2]; with no default, -1
        // clicks buttons[0], the no-tip button.
        if (defaultTipIndex != null) {
            // The first button is the "no tip" option, so tip options start at index 1
            buttons[defaultTipIndex + 1].performClick()
        } else {
            buttons.first().performClick()
        }
        binding.sendOrderButton.setOnClickListener {
            // Sends the tip value together with tipAmount, which is set from the last successful
            // price response.
            listener.onTipSelected(selectedTip, viewModel.tipAmount)
            dismiss()
        }
    }

    private fun addButton(title: String, tipIndex: Int) {
        val button =
            CustomMaterialButton(requireContext()).apply {
                // Zero width with weight 1 makes all tip buttons share the row's width equally.
                layoutParams =
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f,
                    )
                minHeight = this@OrderTippingBottomSheet.resources.getDimension(R.dimen.button_height_large).toInt()
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@OrderTippingBottomSheet.resources.getDimension(R.dimen.button_text))
                text = title
                setOnClickListener {
                    // Each button captures its own tipIndex, so a click restores that button's
                    // value whatever was selected before.
                    selectedTip = tipIndex
                    viewModel.selectTip(selectedTip)
                    updateButtons(this)
                }
            }
        binding.tipButtonsContainer.addView(button)
        buttons.add(button)
    }

    private fun handleState(state: Resource<String>) {
        // Loading or Failure disables sending, so an order cannot be sent while its price is
        // unknown or failed.
        binding.sendOrderButton.isEnabled = state is Resource.Success
        when (state) {
            is Resource.Failure -> Timber.e(state.throwable)

            is Resource.Loading -> Unit

            is Resource.Success ->
                binding.sendOrderButton.text =
                    getStringFromResourceWrapper(
                        R.string.ordering_send_order_with_tip,
                        state.data,
                    )
        }
    }

    /**
     * Only the clicked button gets the filled style and semi-bold weight; all the others get the
     * outline style and regular weight, so exactly one looks selected.
     */
    private fun updateButtons(clickedButton: View) {
        buttons.forEach { button ->
            button.applyStyle(
                if (button == clickedButton) {
                    ButtonStyle.TOGGLE_FILLED
                } else {
                    ButtonStyle.TOGGLE_OUTLINE
                },
            )
            button.typeface =
                FontUtils.getTypeface(
                    requireContext(),
                    ThemeUtils.getFontFamily(requireContext(), themeModel),
                    if (button == clickedButton) FontWeight.SEMI_BOLD else FontWeight.REGULAR,
                )
        }
    }
}
