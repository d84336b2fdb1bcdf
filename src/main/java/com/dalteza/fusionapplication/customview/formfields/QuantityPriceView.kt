/*
 * Shows a quantity stepper (remove button, editable count, add button) beside a label holding the
 * line total. The quantity setter is the one place that writes the count text, refreshes the label
 * and reveals the controls, and updateButtons then recomputes which buttons are enabled. Price and
 * quantity are declared after the init block, so setters run during init see price null and
 * quantity 0.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.expandTouchArea
import com.dalteza.fusionapplication.utility.getAppConfig
import com.matter.uncommons.R
import app.binding.QuantityPriceViewBinding
import app.text.formatCurrency
import extensions.hideKeyboard
import java.util.UUID
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class QuantityPriceView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var currencySymbol = ""
        set(value) {
            field = value
            updatePriceLabel()
        }

    private val textWatcher = QuantityPriceTextWatcher(this)
    private val binding: QuantityPriceViewBinding = QuantityPriceViewBinding.inflate(LayoutInflater.from(context), this)
    lateinit var countLabel: EditText
    var listener: OnQuantityChangeListener? = null
    private var priceHidden = false
    internal var touched = false
    /**
     * A non-null cap resets quantity to 1; a null cap leaves quantity alone and makes
     * updateButtons disable add.
     */
    var maxQuantity :Int? = null
        set(value) {
            field = value
            if(value!=null) quantity = 1
            updateButtons()
        }

    /**
     * A null price counts as zero, e.g. 2.5 × 3 gives 7.5; until a quantity is assigned the field
     * holds -1, giving a negative cost.
     */
    fun getCost() : Float {
        return (price?:0f) * quantity
    }

    /**
     * Uses the absolute quantity, so the initial -1 shows one unit of price; a null price shows
     * zero in the disabled colour.
     */
    private fun updatePriceLabel() {
        binding.priceLabel.text =
            ((price?:0f) * abs(quantity)).formatCurrency(currencySymbol, true)
        binding.priceLabel.setTextColor(
            if(price!=null) {
                ContextCompat.getColor(context, R.color.text_color)
            } else {
                ContextCompat.getColor(context, R.color.button_disabled)
            }
        )
    }

    fun setControlsEnabled(enabled: Boolean) {
        countLabel.isEnabled = enabled
        binding.priceLabel.setTextColor(
            ContextCompat.getColor(context,
                if(enabled && price!=null) {
                    R.color.text_color
                } else {
                    R.color.button_disabled
                }
            )
        )

        if(enabled) {
            updateButtons()
        } else {
            binding.addBtn.isEnabled = false
            binding.removeBtn.isEnabled = false
        }
    }

    fun setPriceHidden(isHidden: Boolean) {
        // While hidden, the price setter ignores new values, which keeps it from making the label
        // visible again.
        priceHidden = isHidden
        binding.priceLabel.visibility = if (priceHidden) View.GONE else View.VISIBLE
    }

    init {

        orientation = HORIZONTAL
        clipChildren = false
        countLabel = findViewById(R.id.countLabel)
        // Gives each instance's EditText its own id, so several of these views in one hierarchy do
        // not share the id that view state saving keys on.
        countLabel.id = UUID.randomUUID().hashCode()

        currencySymbol = getAppConfig(context).buildingData.currencySymbol

        //expand the touch areas of the buttons
        expandTouchArea(this, binding.removeBtn, dpToPx(8f, context))
        expandTouchArea(this, binding.addBtn, dpToPx(8f, context))

        //add button events
        binding.removeBtn.setOnClickListener {
            // If the setter rejects the value, the listener still receives the unchanged quantity;
            // updateButtons runs last so enabled states match the count.
            quantity--
            listener?.onQuantityChanged(quantity)
            countLabel.hideKeyboard()
            countLabel.clearFocus()
            updateButtons()
        }

        binding.addBtn.setOnClickListener {
            quantity++
            listener?.onQuantityChanged(quantity)
            countLabel.hideKeyboard()
            countLabel.clearFocus()
            updateButtons()
        }

        //hide the keyboard when done button pressed
        countLabel.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                countLabel.hideKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
        //keep the cursor at the end
        countLabel.setOnKeyListener { _, _, _ ->
            countLabel.setSelection(countLabel.text.length)
            false
        }
        // Returning false leaves focus and cursor handling to the EditText.
        countLabel.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP)
                touched = true

            false
        }
    }

    /**
     * The initializer writes the backing field directly, so the setter does not run for the
     * initial value.
     */
    var price: Float? = null
        set(value) {
            if(value!=null && value<0 ) return

            if(priceHidden) return

            field = value
            //update the label
            updatePriceLabel()
            binding.priceLabel.visibility = View.VISIBLE
        }

    var quantity: Int = -1
        set(value) {
            // The watcher is detached while the text is written, so it is not notified of this
            // view's own change.
            if(value<0) return
            field = value
            countLabel.removeTextChangedListener(textWatcher)
            countLabel.setText(value.toString(), TextView.BufferType.EDITABLE)
            countLabel.addTextChangedListener(textWatcher)
            updatePriceLabel()

            binding.removeBtn.visibility = View.VISIBLE
            countLabel.visibility = View.VISIBLE
            binding.addBtn.visibility = View.VISIBLE
        }

    fun updateButtons(){
        // Remove needs at least 2, so it never takes quantity under 1; add is always on for cap 0,
        // off with no cap, else on only below it, e.g. cap 3 enables add at 2 and not at 3.
        binding.removeBtn.isEnabled = quantity>1
        if(maxQuantity == 0) binding.addBtn.isEnabled = true
        else binding.addBtn.isEnabled = maxQuantity!=null&&quantity<maxQuantity!!

    }

    /**
     * Within this class it is called only from the add and remove click handlers, never from the
     * quantity setter.
     */
    interface OnQuantityChangeListener {
        fun onQuantityChanged(count: Int)
    }



}
