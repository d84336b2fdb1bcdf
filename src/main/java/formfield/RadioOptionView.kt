/*
 * Builds one selectable row of a radio group from the inflated item layout, stacked vertically: a
 * radio button, a title with an optional subtitle, and a quantity and price control. Checking the
 * radio and changing the quantity are both reported to one RadioOptionListener, which receives
 * this view so its owner can tell which option changed and read quantityView itself. The owner
 * supplies the listener, texts, quantity limit, price and availability through the setters.
 */
package formfield

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.CompoundButtonCompat
import app.binding.RadioItemBinding2
import com.dalteza.fusionapplication.customview.CustomRadioButton
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceView
import com.matter.uncommons.R

/** One option of RadioFormFieldView: a radio button with title, optional subtitle, quantity and price. */
class RadioOptionView(context: Context) : LinearLayout(context) {
    /**
     * The layout is inflated with this view as its parent, so its children become this row's
     * children.
     */
    private val binding: RadioItemBinding2
    private val radioView: CustomRadioButton
    val quantityView: QuantityPriceView
    private var radioListener: RadioOptionListener? = null

    /** The option's title, as the form's value names it. */
    var label: String = ""
        private set

    init {
        orientation = VERTICAL
        binding = RadioItemBinding2.inflate(LayoutInflater.from(context), this)
        // The radio and the quantity control are looked up by id among the inflated children, not
        // through the binding.
        radioView = findViewById(R.id.radioView)
        quantityView = findViewById(R.id.quantityView)
        // Only a change to checked is forwarded; unchecking sends nothing to the listener.
        radioView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) radioListener?.onRadioChecked(this)
        }
        // The new count is not passed on; the listener gets the row and can read quantityView for
        // it.
        quantityView.listener = object : QuantityPriceView.OnQuantityChangeListener {
            override fun onQuantityChanged(count: Int) {
                radioListener?.onQuantityChanged(this@RadioOptionView)
            }
        }
    }

    /**
     * Hides the subtitle, so a row that earlier had one set through setLabelWithSubtitle loses it
     * here.
     */
    fun setLabel(title: String) {
        label = title
        binding.title.text = title
        binding.subTitle.visibility = View.GONE
    }

    /**
     * The subtitle row is made visible whatever subtitle holds, null included.
     */
    fun setLabelWithSubtitle(title: String, subtitle: String?) {
        label = title
        binding.title.text = title
        binding.subTitle.text = subtitle
        binding.subTitle.visibility = View.VISIBLE
    }

    fun setMaxQuantity(maxQuantity: Int?) {
        quantityView.maxQuantity = maxQuantity
    }

    fun setPrice(price: Float?) {
        quantityView.price = price
    }

    fun setQuantity(quantity: Int) {
        quantityView.quantity = quantity
    }

    /** An unavailable option can't be chosen. */
    fun setAvailable(available: Boolean) {
        // Only the radio and the title are disabled; the quantity control keeps its enabled state,
        // though the whole row is dimmed to half opacity.
        radioView.isEnabled = available
        binding.title.isEnabled = available
        alpha = if (available) 1f else 0.5f
    }

    fun setRadioListener(listener: RadioOptionListener?) {
        radioListener = listener
    }

    fun setChecked(checked: Boolean) {
        radioView.isChecked = checked
    }

    fun isOptionChecked(): Boolean = radioView.isChecked

    /** Title colour and radio tint; with no states the theme's check colours come back. */
    fun applyColors(textColor: Int, states: Array<IntArray>, colors: IntArray) {
        binding.title.setTextColor(textColor)
        // An empty states array means no custom tint, so the radio falls back to its own check
        // colours instead of building an empty ColorStateList.
        if (states.isEmpty()) {
            radioView.applyCheckColors()
        } else {
            CompoundButtonCompat.setButtonTintList(radioView, ColorStateList(states, colors))
        }
    }

    interface RadioOptionListener {
        fun onRadioChecked(radio: RadioOptionView)

        fun onQuantityChanged(radio: RadioOptionView)
    }
}
