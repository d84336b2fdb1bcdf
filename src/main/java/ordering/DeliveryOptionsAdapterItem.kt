/*
 * Fills a checkout row with a delivery location, a delivery time and any extra order fields the
 * order asks for. bind sets the location and time labels and shows each group only when its text
 * passes isNotBlankText. Unless the matching single flag is set, it styles each label as a
 * tappable picker with a click callback. It then rebuilds the custom field container, adding for
 * each field a title label, an input prefilled from customFieldResponses and, when errors are
 * shown for a blank required answer, a warning label. Edits write the trimmed text into that
 * shared mutable map and report it through updateResponse, so the map and the caller see the same
 * answers on the next bind.
 */
package ordering

import android.annotation.SuppressLint
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import adapter.BaseAdapterItem

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

import com.dalteza.fusionapplication.data.model.response.ordering.OrderAdditionalFieldsModel
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.matter.uncommons.R

import databinding.RowOrderingDeliveryOptionsBinding

import app.text.colorText
import app.text.concatSpannable
import app.text.copySpannable
import extensions.evaluate
import app.text.formatSignedCurrency
import extensions.hideKeyboard
import extensions.isNotBlankText
import extensions.isNotEmptyCollection

import textwatcher.TextWatcherAdapter

/**
 * Being a data class, equality and hashCode cover every constructor property, including the three
 * callbacks and the mutable response map.
 */
data class DeliveryOptionsAdapterItem(
    val deliveryLocation: String?,
    val deliveryTime: String?,
    val currencySymbol: String,
    val deliveryAmount: Float?,
    val customFields: List<OrderAdditionalFieldsModel>?,
    val customFieldResponses: MutableMap<String, String>,
    val showErrors: Boolean,
    val singleLocation: Boolean,
    val singleTime: Boolean,
    val onLocationClick: (String) -> Unit,
    val onTimeClick: (String, String) -> Unit,
    val updateResponse: (String, String) -> Unit
) : BaseAdapterItem<RowOrderingDeliveryOptionsBinding> () {
    private var layoutId = R.layout.row_ordering_delivery_options
    /**
     * Every instance has this same fixed tag; nothing in it depends on the item's data.
     */
    private var tag = "DeliveryOptionsViewModel"

    fun getTag(): String = tag

    override val layoutRes: Int get() = layoutId

    override fun createViewBinding(view: View): RowOrderingDeliveryOptionsBinding = RowOrderingDeliveryOptionsBinding.bind(view)

    @SuppressLint("SetTextI18n")
    override fun bind(binding: RowOrderingDeliveryOptionsBinding, position: Int) {
        val context = binding.root.context
        // The amount is appended only when it is non-null and non-zero. For example, 2.5 gives
        // "Location (formatted 2.5)", while null or 0f shows the bare location.
        binding.deliveryLocationView.text = if (deliveryAmount != null && deliveryAmount != 0f) {
            "$deliveryLocation (${deliveryAmount.formatSignedCurrency(currencySymbol)})"
        } else {
            deliveryLocation
        }

        binding.deliveryLocationGroup.isVisible = deliveryLocation.isNotBlankText()

        // Both branches set the background, arrow and click listener, so a view bound earlier with
        // the other setting doesn't keep its picker look or listener.
        if (singleLocation) {
            binding.deliveryLocationView.background = null
            binding.deliveryLocationView.updatePadding(left = 0, top = 0, bottom = 0)
            binding.deliveryLocationArrow.setImageDrawable(null)
            binding.deliveryLocationView.setOnClickListener(null)
        } else {
            binding.deliveryLocationView.background = ContextCompat.getDrawable(context, R.drawable.ordering_field_background)
            val padding = context.resources.getDimensionPixelSize(R.dimen.spacing_16)
            binding.deliveryLocationView.updatePadding(left = padding, top = padding, right = padding, bottom = padding)
            binding.deliveryLocationArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_arrow_down))
            // A tap does nothing when the location is null.
            binding.deliveryLocationView.setOnClickListener {
                deliveryLocation?.let {
                    onLocationClick(it)
                }
            }
        }

        binding.deliveryTimeView.text = deliveryTime
        binding.deliveryTimeGroup.isVisible = deliveryTime.isNotBlankText()

        if (singleTime) {
            binding.deliveryTimeView.background = null
            binding.deliveryTimeView.updatePadding(left = 0, top = 0, bottom = 0)
            binding.deliveryTimeArrow.setImageDrawable(null)
            binding.deliveryTimeView.setOnClickListener(null)
        } else {
            binding.deliveryTimeView.background = ContextCompat.getDrawable(context, R.drawable.ordering_field_background)
            val padding = context.resources.getDimensionPixelSize(R.dimen.spacing_16)
            binding.deliveryTimeView.updatePadding(left = padding, top = padding, right = padding, bottom = padding)
            binding.deliveryTimeArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_arrow_down))
            binding.deliveryTimeView.setOnClickListener {
                deliveryTime?.let {
                    // The time callback also receives the current location, or an empty string
                    // when there is none.
                    onTimeClick(deliveryLocation.orEmpty(), it)
                }
            }
        }

        // Cleared first, so binding again doesn't stack a second copy of the fields.
        binding.customFieldsContainer.removeAllViews()
        // With a null list, bind stops here and leaves the container empty without changing its
        // visibility.
        val customFields = customFields ?: return
        if (customFields.isNotEmptyCollection()) {
            val customFieldsContainer = binding.customFieldsContainer
            val resources = context.resources
            customFields.forEach { additionalField ->
                TextView(ContextThemeWrapper(context, R.style.Ordering_CheckoutLabel)).apply {
                    // The view is added before its layout params are updated, because
                    // updateLayoutParams needs the params that addView assigns, and these are cast
                    // as LinearLayout params.
                    customFieldsContainer.addView(this)
                    // Required is tested as the string "true"; any other value, null included, is
                    // treated as optional.
                    text = if (additionalField.required == "true") {
                        evaluate {
                            copySpannable(additionalField.title).concatSpannable(
                                colorText(ContextCompat.getColor(context, R.color.error_text), "*")
                            )
                        }
                    } else {
                        evaluate {
                            copySpannable(additionalField.title)
                        }
                    }
                    updateLayoutParams<LinearLayout.LayoutParams> {
                        topMargin = dpToPx(14F, context).toInt()
                    }
                }
                EditText(ContextThemeWrapper(context, R.style.Ordering_CustomField)).apply {
                    customFieldsContainer.addView(this)
                    // These locals are captured by the text watcher below, which uses them to tell
                    // whether this field is still showing its error state.
                    var fieldBackground = R.drawable.ordering_field_background
                    var warning: TextView? = null

                    // The warning is added after the input, so it sits directly below the field it
                    // refers to.
                    if (showErrors && additionalField.required == "true" && !customFieldResponses[additionalField.id].isNotBlankText()) {
                        fieldBackground = R.drawable.ordering_field_background_error
                        warning = TextView(ContextThemeWrapper(context, R.style.Ordering_CheckoutWarning)).apply {
                            customFieldsContainer.addView(this)
                            text =
                                resources.getString(R.string.ordering_required_field, additionalField.title)
                            updateLayoutParams<LinearLayout.LayoutParams> {
                                topMargin = dpToPx(8F, context).toInt()
                            }
                            // The configured theme overrides the warning's text colour only when
                            // it supplies one.
                            getCbreConfig(context).theme.colorAlternativeNegative?.let {
                                setTextColor(it.toInt())
                            }
                        }
                    }

                    background = ContextCompat.getDrawable(context, fieldBackground)
                    updateLayoutParams<LinearLayout.LayoutParams> {
                        topMargin = dpToPx(5F, context).toInt()
                    }
                    // The text is set before the watcher is attached, so prefilling an answer
                    // doesn't call updateResponse.
                    this.setText(customFieldResponses[additionalField.id], TextView.BufferType.EDITABLE)
                    // This puts the caret after the existing answer, or at 0 when there is none.
                    setSelection (customFieldResponses[additionalField.id]?.length ?: 0)
                    addTextChangedListener(object : TextWatcherAdapter() {
                        override fun afterTextChanged(editable: Editable?) {
                            // The map is changed in place with trimmed text, so "  abc " is stored
                            // and reported as "abc".
                            customFieldResponses[additionalField.id] = editable.toString().trim()
                            updateResponse(
                                additionalField.id,
                                editable.toString().trim()
                            )
                            // Clear the error state once the user edits a required field
                            if (additionalField.required == "true" && fieldBackground == R.drawable.ordering_field_background_error) {
                                // Resetting fieldBackground makes this block run only once per
                                // bind. It runs on the first edit even if the text is still blank,
                                // and it hides the warning rather than removing it.
                                fieldBackground = R.drawable.ordering_field_background
                                background = ContextCompat.getDrawable(context, R.drawable.ordering_field_background)
                                warning?.visibility = View.GONE
                            }
                        }
                    })
                    // Hide the keyboard on the done action or the enter key
                    setOnEditorActionListener { _, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_DONE || (event?.action == KeyEvent.ACTION_DOWN && event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
                            // Returning true consumes the action, so the enter key adds no new
                            // line.
                            this.hideKeyboard()
                            return@setOnEditorActionListener true
                        }
                        false
                    }
                }
            }
            // Visibility is set only after all of the fields have been added.
            customFieldsContainer.isVisible = customFields.isNotEmptyCollection()
        }
        else binding.customFieldsContainer.isVisible = customFields.isNotEmptyCollection()
    }
}
