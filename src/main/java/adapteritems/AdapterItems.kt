/*
 * List rows for BaseItemAdapter: an error banner, a styled action button, a spacer and a two-text
 * button. Each one names its layout and an itemId for diffing. The data class compares by content,
 * while the plain classes compare by identity, so a freshly built instance of them counts as
 * changed and is rebound.
 */
package adapteritems

import adapter.BaseAdapterItem
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.matter.uncommons.R
import databinding.ItemActionBinding
import databinding.ItemErrorBannerBinding
import databinding.ItemRefreshButtonBinding
import databinding.ItemSpacerBinding

/** A banner row telling of a problem: an icon, a title and a message. */
data class ErrorBannerState(val icon: Drawable?, val title: String, val message: String) :
    BaseAdapterItem<ItemErrorBannerBinding>() {
    override val layoutRes: Int get() = R.layout.item_error_banner
    /**
     * Two banners with the same title are the same row; data-class equality then decides whether
     * the icon or message changed.
     */
    override val itemId: String get() = title
    override fun createViewBinding(view: View) = ItemErrorBannerBinding.bind(view)
    override fun bind(viewBinding: ItemErrorBannerBinding, position: Int) = with(viewBinding) {
        bannerIcon.setImageDrawable(icon)
        bannerTitle.text = title
        bannerMessage.text = message
    }
}

/** A row with one button, styled as given; tapping it calls the listener. */
class ActionItem(
    val id: String,
    val text: String,
    val actionStyle: ButtonStyle,
    val isEnabled: Boolean = true,
    val listener: View.OnClickListener?,
) : BaseAdapterItem<ItemActionBinding>() {
    /**
     * Builds an enabled row whose click runs action.
     */
    constructor(id: String, label: String, style: ButtonStyle, action: () -> Unit) :
        this(id, label, style, true, View.OnClickListener { action() })

    /**
     * The last binding this item filled; a recycled holder may since show another item.
     */
    private var boundBinding: ItemActionBinding? = null

    override val layoutRes: Int get() = R.layout.item_action
    override val itemId: String get() = id
    override fun createViewBinding(view: View) = ItemActionBinding.bind(view)

    /** Draws the row again where it is shown. */
    fun refresh() {
        // The tag check skips a binding that now shows another item; bind ignores the position
        // passed.
        boundBinding?.takeIf { it.actionButton.tag === this }?.let { bind(it, 0) }
    }

    override fun bind(viewBinding: ItemActionBinding, position: Int) = with(viewBinding.actionButton) {
        boundBinding = viewBinding
        tag = this@ActionItem
        text = this@ActionItem.text
        applyStyle(actionStyle)
        isEnabled = this@ActionItem.isEnabled
        setOnClickListener(listener)
    }
}

/** Empty room between rows. */
class SpacerItem : BaseAdapterItem<ItemSpacerBinding>() {
    override val layoutRes: Int get() = R.layout.item_spacer
    /**
     * A fixed id makes every spacer the same row, yet since identity decides content, each new
     * spacer instance is rebound.
     */
    override val itemId: String get() = "spacer"
    override fun createViewBinding(view: View) = ItemSpacerBinding.bind(view)
    override fun bind(viewBinding: ItemSpacerBinding, position: Int) = Unit
}

/**
 * A button row: the label in textColor on backgroundColor; tapped, it shows it is working (in
 * busyColor) and calls onClick. The optional second text below it calls onSecondaryClick.
 */
class ButtonItem(
    val label: String,
    val secondaryLabel: String?,
    val textColor: Int,
    val backgroundColor: Int,
    val busyColor: Int,
    val onClick: () -> Unit,
    val onSecondaryClick: () -> Unit,
) : BaseAdapterItem<ItemRefreshButtonBinding>() {
    override val layoutRes: Int get() = R.layout.item_refresh_button
    /**
     * Rows are matched by label, so two buttons with the same label are taken for one row.
     */
    override val itemId: String get() = label
    override fun createViewBinding(view: View) = ItemRefreshButtonBinding.bind(view)
    override fun bind(viewBinding: ItemRefreshButtonBinding, position: Int) = with(viewBinding) {
        mainButton.text = label
        mainButton.setTextColor(textColor)
        mainButton.setBackgroundColor(backgroundColor)
        mainButton.setOnClickListener {
            // The busy colour lasts until the row is bound again, when the background colour is
            // set back.
            mainButton.setBackgroundColor(busyColor)
            onClick()
        }
        secondaryText.text = secondaryLabel
        // Without a secondary label the text is hidden, though its click listener is still set.
        secondaryText.isVisible = secondaryLabel != null
        secondaryText.setOnClickListener { onSecondaryClick() }
    }
}
