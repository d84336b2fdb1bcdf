/*
 * An empty-state panel made of an image, a title, a subtitle, an action button and a progress bar.
 * Each property setter writes straight into its view and hides that view when the value is
 * missing, so XML attributes read in init and later update calls take the same path. Theme colors
 * are applied in applyAttributes, and a button click goes to whichever listener is set when the
 * click happens.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalteza.fusionapplication.utility.getCbreConfig
import databinding.ViewEmptyStateBinding
import delegates.ObservableTextProperty
import extensions.isNotBlankText
import styleable.AccordionStyleables

class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's children are added directly under this
     * ConstraintLayout.
     */
    private val binding = ViewEmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    var title by ObservableTextProperty(binding.emptyStateTitle)
    var subtitle by ObservableTextProperty(binding.emptyStateSubtitle)

    /**
     * A null drawable sets the image view to GONE, so it takes no space in the layout.
     */
    var image: Drawable? = null
        set(value) {
            field = value
            binding.emptyStateImage.setImageDrawable(value)
            binding.emptyStateImage.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    var buttonText: String? = null
        set(value) {
            field = value
            binding.emptyStateButton.text = value
            // When isNotBlankText is false for the value, the button is hidden.
            binding.emptyStateButton.visibility = if (value.isNotBlankText()) View.VISIBLE else View.GONE
        }

    var showLoader: Boolean = false
        set(value) {
            field = value
            binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
        }

    var listener: ClickListener? = null

    interface ClickListener {
        fun onClick()
    }

    init {
        applyAttributes(attrs)
    }

    /**
     * Calling this again re-reads the attributes, overwrites every property, and sets the button's
     * click handler again.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        // Indices follow the order of the EmptyStateView styleable attributes
        context.obtainStyledAttributes(attrs, AccordionStyleables.EmptyStateView).apply {
            image = getDrawable(1)
            title = getString(4)
            subtitle = getString(3)
            buttonText = getString(0)
            // If the attribute is missing, the default of false hides the loader.
            showLoader = getBoolean(2, false)
            // The TypedArray is recycled only after all reads, because it must not be accessed
            // once recycled.
            recycle()
        }

        val theme = getCbreConfig(context).theme

        // A null backgroundColor leaves the current background untouched.
        theme.backgroundColor?.let { setBackgroundColor(it.toInt()) }
        binding.progressBar.indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(theme.primaryColor, PorterDuff.Mode.SRC_ATOP)
        binding.emptyStateButton.setOnClickListener {
            listener?.onClick()
        }
    }

    /**
     * Every parameter has a default, so an omitted argument clears that part rather than keeping
     * it. For example, update(title = "x") hides the image, button and loader and drops the
     * listener.
     */
    fun update(
        image: Drawable? = null,
        title: CharSequence? = null,
        subtitle: String? = null,
        buttonText: String? = null,
        showLoader: Boolean = false,
        listener: ClickListener? = null
    ) {
        this.image = image
        this.title = title
        this.subtitle = subtitle
        this.buttonText = buttonText
        this.showLoader = showLoader
        this.listener = listener
    }
}
