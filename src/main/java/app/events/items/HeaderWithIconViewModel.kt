/*
 * Binds a header row with an icon, a title, an optional subtitle and a status label. The label's
 * visibility, text and colours come from paymentStatus, hasSoldOut and allowsBooking. The text
 * follows a fixed precedence of payment status, then sold out, then closed, while visibility is
 * worked out separately, so the two can disagree for payment statuses outside the four known ones.
 * A tap anywhere on the row calls onClick.
 */
package app.events.items

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.DrawableRes
import adapter.BaseAdapterItem
import app.binding.HeaderWithIconBinding
import app.format.BookingFormatter
import app.text.setTextOrGone
import com.matter.uncommons.R

data class HeaderWithIconViewModel(
    val title: CharSequence?,
    val subtitle: String? = null,
    @DrawableRes val iconSrc: Int,
    val hasSoldOut: Boolean = false,
    private val hasCancelled: Boolean = false,
    private val typeId: String,
    val paymentStatus: String? = null,
    private val paymentStatusText: String? = null,
    val allowsBooking: Boolean? = null,
    val onClick: () -> Unit = {}
) : BaseAdapterItem<HeaderWithIconBinding>() {

    // The id comes from typeId rather than the title, so two headers with the same typeId share an
    // id.
    override var itemId: String = typeId

    override val layoutRes: Int = R.layout.row_header_with_icon

    override fun bind(
        viewBinding: HeaderWithIconBinding,
        position: Int
    ) {
        val context = viewBinding.root.context
        setTextOrGone(viewBinding.title, title)
        setTextOrGone(viewBinding.subtitle, subtitle)

        viewBinding.icon.setImageResource(iconSrc)
        viewBinding.icon.setColorFilter(context.getColor(R.color.event_info_icon))

        // Visibility matches four payment statuses case-insensitively; a null paymentStatus
        // matches none, and a null allowsBooking counts as not closed. Example: paymentStatus
        // "refunded" with hasSoldOut true is visible through hasSoldOut, yet the text below is
        // paymentStatusText, not the sold-out string.
        val isVisible = when {
            paymentStatus.equals("paid", ignoreCase = true) ||
                    paymentStatus.equals("pending_approval", ignoreCase = true) ||
                    paymentStatus.equals("pending", ignoreCase = true) ||
                    paymentStatus.equals("pending_refund", ignoreCase = true) -> true

            hasSoldOut -> true

            allowsBooking == false -> true

            else -> false
        }
        viewBinding.statusLabel.visibility = if (isVisible) View.VISIBLE else View.GONE

        val resources = context.resources
        // Any non-empty paymentStatus selects paymentStatusText, which may itself be null.
        val statusText = if (!paymentStatus.isNullOrEmpty()) {
            paymentStatusText
        } else if (hasSoldOut){
            resources.getString(R.string.sold_out)
        } else if (allowsBooking == false) {
            resources.getString(R.string.common_closed)
        } else {
            ""
        }
        viewBinding.statusLabel.text = statusText
        // BookingFormatter returns the background and text colours from the same three inputs that
        // pick the text. The background is applied as a tint on the label.
        val (backgroundColor, textColor) = BookingFormatter.getLabelColors(
            context = context,
            status = paymentStatus,
            hasSoldOut = hasSoldOut,
            allowsBooking = allowsBooking
        )
        viewBinding.statusLabel.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        viewBinding.statusLabel.setTextColor(textColor)

        viewBinding.root.setOnClickListener {
            onClick()
        }
    }

    override fun createViewBinding(view: View) = HeaderWithIconBinding.bind(view)
}
