/*
 * A footer bar that forwards clicks, enabling and its label to an inner primary button, and can
 * also show a secondary button and a quantity counter. Styled attributes read at construction set
 * the label and decide whether the counter shows. When the counter shows, it starts at 1. Each
 * change to count or max goes through updateEnabledState, so the minus and plus controls stay in
 * step with the value. When attached, it walks up its ancestors to pick its elevation and border.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import app.binding.FooterButtonBinding
import delegates.ObservableTextProperty
import styleable.AccordionStyleables

class FooterButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = FooterButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigning count writes its text to the counter and refreshes the enabled state of both
     * controls.
     */
    var count = 0
        set(value) {
            field = value
            binding.countText.text = value.toString()
            updateEnabledState()
        }
    var max: Int? = null
        set(value) {
            field = value
            updateEnabledState()
        }
    var countListener: CountListener? = null
    var text by ObservableTextProperty(binding.button)
    val buttonView = binding.button

    init {
        outlineProvider = ViewOutlineProvider.BOUNDS
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // Index 0 is a boolean that shows the counter, false by default; index 1 is the label.
        context.obtainStyledAttributes(attrs, AccordionStyleables.FooterButton).also { a ->
            text = a.getString(1)
            // Counter UI is hidden by default
            binding.controls.apply {
                visibility =
                    if (a.getBoolean(0, false)) View.VISIBLE else View.GONE
                // Setting count here runs its setter, so the decrement control starts disabled
                // because 1 is not greater than 1.
                if (visibility == View.VISIBLE) count = 1
            }
            a.recycle()
        }
        binding.decrement.setOnClickListener {
            // Clamped at 1: at count 1 the value stays 1, but the listener is still notified.
            count = Math.max(count - 1, 1)
            countListener?.onUpdate(count)
        }
        binding.increment.setOnClickListener {
            // No upper bound is applied here; the limit comes only from updateEnabledState
            // disabling increment once count reaches max.
            count++
            countListener?.onUpdate(count)
        }
    }

    private fun updateEnabledState() {
        binding.decrement.isEnabled = count > 1
        // When max is null, the increment control's enabled state is left unchanged.
        max?.let {
            binding.increment.isEnabled = count < it
        }
    }

    fun setSecondaryButton(buttonLabel: String, onClick: () -> Unit){
        binding.secondaryButton.text = buttonLabel
        binding.secondaryButton.visibility = VISIBLE
        binding.secondaryButton.setOnClickListener { onClick() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var nextParent = parent
        var elevation = 8f

        // The loop tests each ancestor that still has a parent, so the topmost ancestor is never
        // type-checked. Inside any scrolling container the elevation becomes 0 and the border is
        // hidden; otherwise it is 8dp and the border shows.
        while (nextParent.parent != null) {
            if (nextParent is ScrollView || nextParent is NestedScrollView || nextParent is RecyclerView) {
                elevation = 0f
                break
            }
            nextParent = nextParent.parent
        }

        setElevation(ViewUtils.dpToPx(elevation, context))
        binding.border.apply {
            visibility = if (elevation > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the inner button changes, since super is not called.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.button.isEnabled = enabled
    }

    /**
     * Changes only the button's color key, so the button stays clickable; null restores its
     * default coloring.
     */
    fun setFakeDisabled(disabled: Boolean) {
        if (disabled) {
            binding.button.setColorKey(resources.getString(R.string.material_btn_color_disabled))
        } else {
            binding.button.setColorKey(null)
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        binding.button.setOnClickListener(l)
    }

    interface CountListener {
        fun onUpdate(value: Int)
    }
}
