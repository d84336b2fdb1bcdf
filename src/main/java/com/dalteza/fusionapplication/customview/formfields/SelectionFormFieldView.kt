/*
 * A dropdown-style form field: a read-only input opens a selection dialog, and a quantity and
 * price control sits below it. setOptions loads the options, resets the value, prepares the
 * quantity control and builds the dialog choices. Every pick goes through selectOption, which
 * notifies the listener, applies the option's price and max quantity, and stores a SelectionValue.
 * Assigning value from outside re-enters selectOption, and the wasSelected flag stops that loop
 * after one pass. Validation, error display and saved state all work from the same value and
 * quantity.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import app.binding.SelectionFieldBinding
import app.text.formatSignedCurrency
import extensions.setDrawables
import com.dalteza.fusionapplication.common.SelectionDialogFragment
import com.dalteza.fusionapplication.common.SelectionOption
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import styleable.AccordionStyleables
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.MandatoryDelegate
import delegates.ObservableTextProperty

/**
 * The input reacts through a touch listener on ACTION_UP rather than through a regular click
 * listener.
 */
@SuppressLint("ClickableViewAccessibility")
class SelectionFormFieldView : LinearLayout, FormField {
    private val binding: SelectionFieldBinding
    private var options: List<QuantityPriceOption> = emptyList()
    /**
     * Built from options by map in setOptions, so an index into choices is also a valid index into
     * options.
     */
    private var choices: List<SelectionOption> = emptyList()
    var hint: String = ""
        set(hint) {
            field = hint
            binding.inputView.hint = hint
        }
    private val fieldIdProperty: FieldIdDelegate
    private val labelProperty: ObservableTextProperty
    private val mandatoryProperty: MandatoryDelegate
    private val boldProperty: BoldDelegate
    private val enableInputProperty: EnableInputDelegate
    var listener: OptionSelectionListener? = null
    var quantityView: QuantityPriceView
    var fragmentManager: FragmentManager? = null
    /**
     * When true, setOptions also skips resetting price, max quantity and control state.
     */
    var hideQuantityAndPriceControls: Boolean = false
        set(hideQuantityAndPriceControls) {
            field = hideQuantityAndPriceControls
            binding.quantityView.setVisibility(if (hideQuantityAndPriceControls) GONE else VISIBLE)
        }
    private val currencySymbol: String
    private var onClickListener: OnClickListener? = null
    /**
     * Re-entry guard for the SelectionValue setter. For example, assigning SelectionValue("Large",
     * 2) with the flag false sets it true and calls selectOption(indexOf "Large", 2). That call
     * assigns value again, and this time the setter only writes "Large" to the input and clears
     * the flag.
     */
    var wasSelected = false
    /**
     * True when at least one option has a maxQuantity; only then does selectOption change the max
     * and quantity of the quantity view.
     */
    private var hasMaxQuantityOptions = false
    private var selectionListener = SelectionDialogListener(this)

    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value

            when (value) {
                is FormFieldValue.StringValue -> {
                    binding.inputView.setText(value.data, TextView.BufferType.EDITABLE)
                }

                is FormFieldValue.SelectionValue -> {
                    // A value set from outside first selects the matching option, which sets the value again
                    if (!wasSelected) {
                        wasSelected = true
                        // If no choice has this title, indexOfFirst gives -1 and selectOption
                        // returns at once. The value is stored, but the input text stays
                        // unchanged.
                        selectOption(
                            choices.indexOfFirst { it.title == value.data.first },
                            value.data.second
                        )
                        wasSelected = false
                    } else {
                        binding.inputView.setText(
                            value.data.first,
                            TextView.BufferType.EDITABLE
                        )
                        wasSelected = false
                    }
                }

                else -> {
                    // Any other value, such as EmptyValue, clears the visible text.
                    binding.inputView.getText()?.clear()
                }
            }
        }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * XML inflation path: fragmentManager starts null and must be assigned before a tap can open
     * the dialog.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = SelectionFieldBinding.inflate(LayoutInflater.from(context), this)
        setOrientation(VERTICAL)
        setClipChildren(false)
        // TYPE_NULL blocks keyboard input, so the text changes only through selections or value
        // assignment.
        binding.inputView.setInputType(InputType.TYPE_NULL)
        binding.inputView.setDrawables(
            end = ContextCompat.getDrawable(
                getContext(), R.drawable.ic_chevron_arrow_down
            )
        )
        binding.inputView.setCompoundDrawablePadding(ViewUtils.dpToPx(8f, getContext()).toInt())
        TextViewCompat.setCompoundDrawableTintList(
            binding.inputView,
            ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.event_info_icon))
        )
        // On release, an external click listener takes priority over the dialog. With no choices,
        // or no fragment manager, the tap is consumed and nothing happens. Other touch actions
        // return false and pass through.
        binding.inputView.setOnTouchListener(OnTouchListener { view: View?, event: MotionEvent ->
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClickListener?.let {
                    it.onClick(binding.getRoot())
                    return@OnTouchListener true
                }

                if (choices.isEmpty()) {
                    return@OnTouchListener true
                }

                fragmentManager?.let {
                    SelectionDialogFragment.newInstance(choices, -1, selectionListener)
                        .show(it, null)
                }

                return@OnTouchListener true
            }
            false
        })
        binding.quantityView.listener = SelectionQuantityListener(binding, this)
        fieldIdProperty = FieldIdDelegate(binding.inputView)
        labelProperty = ObservableTextProperty(binding.labelView)
        mandatoryProperty = MandatoryDelegate(binding.labelView)
        boldProperty = BoldDelegate(binding.labelView)
        enableInputProperty = EnableInputDelegate(binding.inputView)
        quantityView = binding.quantityView
        // Must run after the delegates are assigned, because the label, hint and isMandatory
        // setters write through them into the bound views.
        readAttributes(attrs)
        // With a null context, the symbol falls back to an empty string, so formatted prices carry
        // no symbol.
        currencySymbol =
            context?.let { ViewUtils.getUserSettings(it).getCurrencyDetails().currencySymbol } ?: ""
    }

    /**
     * Programmatic path: no styled attributes are read. A null currencySymbol falls back to the
     * user settings, then to an empty string.
     */
    constructor(context: Context?, fragmentManager: FragmentManager, currencySymbol: String?) : super(
        context
    ) {
        binding = SelectionFieldBinding.inflate(LayoutInflater.from(context), this)
        setOrientation(VERTICAL)
        setClipChildren(false)
        binding.inputView.setInputType(InputType.TYPE_NULL)
        binding.inputView.setDrawables(
            end = ContextCompat.getDrawable(
                getContext(), R.drawable.ic_chevron_arrow_down
            )
        )
        binding.inputView.setCompoundDrawablePadding(ViewUtils.dpToPx(8f, getContext()).toInt())
        TextViewCompat.setCompoundDrawableTintList(
            binding.inputView,
            ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.event_info_icon))
        )
        binding.inputView.setOnTouchListener(OnTouchListener { view: View?, event: MotionEvent ->
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClickListener?.let {
                    it.onClick(binding.getRoot())
                    return@OnTouchListener true
                }

                if (choices.isEmpty()) {
                    return@OnTouchListener true
                }

                this.fragmentManager?.let {
                    SelectionDialogFragment.newInstance(choices, -1, selectionListener)
                        .show(it, null)
                }

                return@OnTouchListener true
            }
            false
        })
        binding.quantityView.listener = SelectionQuantityListener(binding, this)
        fieldIdProperty = FieldIdDelegate(binding.inputView)
        labelProperty = ObservableTextProperty(binding.labelView)
        mandatoryProperty = MandatoryDelegate(binding.labelView)
        boldProperty = BoldDelegate(binding.labelView)
        enableInputProperty = EnableInputDelegate(binding.inputView)
        quantityView = binding.quantityView
        // The parameter shadows the property, so this is needed to store it.
        this.fragmentManager = fragmentManager
        this.currencySymbol = currencySymbol
            ?: (context?.let { ViewUtils.getUserSettings(it).getCurrencyDetails().currencySymbol }
                ?: "")
    }

    private fun readAttributes(set: AttributeSet?) {
        val array = getContext().obtainStyledAttributes(set, AccordionStyleables.SelectionFormFieldView)
        // Attribute indices: 0 hint, 1 label, 2 mandatory
        label = array.getString(1)
        // The hint keeps its empty default when the attribute is absent.
        array.getString(0)?.let {
            hint = it
        }
        isMandatory = array.getBoolean(2, false)
        // The TypedArray must be recycled after use.
        array.recycle()
    }

    override val isInvalid: Boolean get() {
        // && binds tighter than ||, so a zero quantity marks the field invalid even when it is not
        // mandatory. For example, with isMandatory false and quantity 0, the result is true.
        return isMandatory && !value.hasValue || quantityView.quantity == 0
    }

    override fun clearError() {
        binding.warningLabelView.visibility = GONE
        binding.inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
    }

    override fun showError(customError: String?) {
        // A custom message wins. Otherwise a zero quantity gets the minimum-quantity warning, and
        // anything else gets the generic error built from the label.
        val warningText = customError ?: if (quantityView.quantity == 0) {
            resources.getString(R.string.custom_field_min_quantity_warning)
        } else {
            resources.getString(R.string.custom_field_error, label)
        }

        binding.warningLabelView.label = warningText
        binding.warningLabelView.visibility = VISIBLE
        binding.inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
    }

    fun getOptions(): List<QuantityPriceOption> {
        return options
    }

    fun setOptions(options: List<QuantityPriceOption>) {
        this.options = options
        // Clears any previous selection and its text, since old titles may not exist in the new
        // list.
        value = FormFieldValue.EmptyValue
        hasMaxQuantityOptions = options.any { it.maxQuantity != null }
        if (!hideQuantityAndPriceControls) {
            setPrice(null)

            if (hasMaxQuantityOptions) {
                // Acts as a cap of 1 until an option is chosen; selectOption then applies that
                // option's own limit.
                setMaxQuantity(1)
            } else {
                setMaxQuantity(null)
            }

            // Quantity controls stay disabled until selectOption enables them.
            quantityView.setControlsEnabled(false)
        }

        // An option without a price gets a null subtitle; a priced one is formatted as a signed
        // amount with currencySymbol.
        choices = options.map {
            SelectionOption(
                title = it.title,
                subtitle = it.price?.let { price -> price.formatSignedCurrency(currencySymbol) }
            )
        }

        // Only the first default option is selected. Setting wasSelected first makes the nested
        // value assignment just write the title.
        options.indexOfFirst { it.isDefault }.takeIf { it >= 0 }?.let {
            wasSelected = true
            selectOption(it)
        }
    }

    /**
     * Expects index to be below options.size; negative indexes, such as a failed title lookup, are
     * ignored.
     */
    fun selectOption(index: Int, quantity: Int = 1) {
        if (index < 0) {
            return
        }

        listener?.onOptionSelected(index)
        setPrice(options[index].price)

        if (hasMaxQuantityOptions) {
            // An option without its own maxQuantity is limited to 1 when other options do have
            // limits.
            setMaxQuantity(options[index].maxQuantity ?: 1)
            quantityView.quantity = quantity
        }

        quantityView.setControlsEnabled(true)
        // setOptions and the value setter set wasSelected to true before calling this, so this
        // assignment only updates the input text.
        value = FormFieldValue.SelectionValue(Pair(options[index].title, quantity))
    }

    fun setPrice(price: Float?) {
        quantityView.price = price
    }

    fun setMaxQuantity(maxQuantity: Int?) {
        quantityView.maxQuantity = maxQuantity
    }

    fun setQuantityEnabled(isEnabled: Boolean) {
        quantityView.setPriceHidden(isEnabled)
    }

    fun getCost(): Float {
        return quantityView.getCost()
    }

    fun getCurrencySymbol(): String {
        return currencySymbol
    }

    override var fieldId: String?
        get() {
            return fieldIdProperty.getValue(this, ::fieldId)
        }
        set(value) {
            fieldIdProperty.setValue(this, ::fieldId, value)
        }

    override var label: CharSequence?
        get() {
            return labelProperty.getValue(this, ::label)
        }
        set(value) {
            labelProperty.setValue(this, ::label, value)
        }

    override var isMandatory: Boolean
        get() {
            return mandatoryProperty.getValue(this, ::isMandatory)
        }
        set(value) {
            mandatoryProperty.setValue(this, ::isMandatory, value)
        }

    override var isBold: Boolean
        get() {
            return boldProperty.getValue(this, ::isBold)
        }
        set(value) {
            boldProperty.setValue(this, ::isBold, value)
        }

    var enableInput: Boolean
        get() {
            return enableInputProperty.getValue(this, ::enableInput)
        }
        set(value) {
            enableInputProperty.setValue(this, ::enableInput, value)
        }

    /**
     * Stores the listener instead of registering it on the view. The touch handler calls it with
     * the binding root on release, in place of opening the dialog.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
    }

    override fun onSaveInstanceState(): Bundle {
        val bundle = Bundle()
        // The parent state and the field value are saved under separate keys so both can be
        // restored.
        bundle.putParcelable(VIEW_STATE, super.onSaveInstanceState())
        bundle.putParcelable(VALUE, value)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The value goes through the setter, so a SelectionValue re-selects its option by
            // title. This only matches if setOptions has already supplied the same options;
            // otherwise the index is -1 and only the value is kept.
            value = state.getParcelable(VALUE)!!
            super.onRestoreInstanceState(state.getParcelable(VIEW_STATE))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Called with the option index on each selectOption call whose index is not negative, before
     * price and value change.
     */
    interface OptionSelectionListener {
        fun onOptionSelected(index: Int)
    }

    companion object {
        private const val VIEW_STATE = "view_state"
        private const val VALUE = "customfield_value"
    }

}
