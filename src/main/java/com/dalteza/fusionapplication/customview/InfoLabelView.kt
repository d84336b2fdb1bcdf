/*
 * A framed label with a title, body text, optional positive and negative buttons, and a background
 * tint chosen by State. The title and label are delegated to ObservableTextProperty instances
 * built on the bound title and label views. Setting state reapplies the tint immediately. The init
 * block applies the app theme's text color and wires the buttons before it reads the XML
 * attributes.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.utility.getAppComponent
import com.matter.uncommons.R
import databinding.InfoLabelViewBinding
import delegates.ObservableTextProperty
import extensions.isNotBlankText
import extensions.setTextOrHide

class InfoLabelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = InfoLabelViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val labelProperty = ObservableTextProperty(binding.warningLabel)
    private val titleProperty = ObservableTextProperty(binding.warningTitle)

    /**
     * The button listeners set in init read this only when a click happens, so it can be assigned
     * or replaced at any time after construction.
     */
    var onPositiveClick: View.OnClickListener? = null

    var onNegativeClick: View.OnClickListener? = null

    var label: CharSequence? by labelProperty
    var title: CharSequence? by titleProperty
    /**
     * The WARNING default is stored without running the setter, so no tint is applied until state
     * is assigned, either from XML or from code.
     */
    var state: State = State.WARNING
        set(value) {
            field = value
            applyStateColor()
        }

    /**
     * Unlike readAttributes, this shows the container even when both texts are blank;
     * setTextOrHide handles each button on its own.
     */
    fun showButtons(positive: String, negative: String? = null) = with(binding) {
        positiveButton.setTextOrHide(positive)
        negativeButton.setTextOrHide(negative)
        buttonContainer.isVisible = true
    }

    enum class State(val typeInt: Int) {
        ERROR(0),
        WARNING(1),
        INFO(2),
        SUCCESS(3);

        companion object {
            /**
             * Any unknown code falls back to INFO; for example, fromTypeInt(7) returns INFO.
             */
            fun fromTypeInt(typeInt: Int) = values()
                .firstOrNull {
                    it.typeInt == typeInt
                } ?: State.INFO
        }
    }

    init {
        val theme = getAppComponent(context).theme
        theme.textColor?.let {
            val color = it.toInt()
            binding.warningLabel.setTextColor(color)
            binding.negativeButton.setTextColor(color)
            binding.positiveButton.setTextColor(color)
        }

        binding.positiveButton.setOnClickListener {
            onPositiveClick?.onClick(it)
        }

        binding.negativeButton.setOnClickListener {
            onNegativeClick?.onClick(it)
        }

        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val styleArray = context.obtainStyledAttributes(attrs, R.styleable.InfoLabelView)

        // The indices are this code's positions in R.styleable.InfoLabelView: 0 is the label, 1
        // the negative text, 2 the positive text, 3 the state and 4 the title.
        label = styleArray.getText(0)
        title = styleArray.getText(4)

        val positiveText = styleArray.getString(2)
        binding.positiveButton.setTextOrHide(positiveText)

        val negativeText = styleArray.getString(1)
        binding.negativeButton.setTextOrHide(negativeText)

        // The buttons are shown only if at least one button text from XML is not blank.
        binding.buttonContainer.isVisible = positiveText.isNotBlankText() || negativeText
            .isNotBlankText()

        // A value of -1 means the attribute is absent, so state keeps its default and gets no
        // tint. A value of 0 becomes ERROR and tints the view.
        val state = styleArray.getInt(3, -1)
        if (state >= 0) {
            this.state = State.fromTypeInt(state)
        }
        // The TypedArray must be recycled after the last read.
        styleArray.recycle()
    }

    private fun applyStateColor() {
        binding.container.backgroundTintList =
            when (state) {
                State.ERROR ->
                    ColorStateList.valueOf(context.getColor(R.color.error_background))
                State.WARNING ->
                    ColorStateList.valueOf(context.getColor(R.color.warning_background))
                State.INFO ->
                    ColorStateList.valueOf(context.getColor(R.color.info_background))
                State.SUCCESS ->
                    ColorStateList.valueOf(context.getColor(R.color.success_background))
            }
    }
}
