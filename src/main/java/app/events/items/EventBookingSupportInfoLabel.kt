/*
 * A list row that warns when a session cannot be booked or cannot be cancelled. bind works out
 * both conditions from the session's flags and status code, and shows the label only if one of
 * them holds. It then applies the stored theme text colour and sets the text and background tint
 * for the case that matched.
 */
package app.events.items

import android.content.res.ColorStateList
import android.view.View
import app.binding.EventBookingSupportInfoLabelBinding
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R

data class EventBookingSupportInfoLabel(
    val currentSession: EventSession?,
    private val typeId: String,
    val displaysBookBtn: Boolean,
) : BaseAdapterItem<EventBookingSupportInfoLabelBinding>() {

    override val layoutRes: Int = R.layout.view_event_booking_support_info_label

    override val itemId: String = typeId

    override fun createViewBinding(view: View) =
        EventBookingSupportInfoLabelBinding.bind(view)

    override fun bind(viewBinding: EventBookingSupportInfoLabelBinding, position: Int) {
        // A null session makes this false, because each check compares with false or "0". It also
        // needs the caller to display a book button.
        val isBookable =
            currentSession?.isAvailable == false && currentSession?.statusCode == "0" && displaysBookBtn

        // True only for a session that is not enabled, not open and has status code "1". It is
        // false for a null session.
        val isCancellable =
            currentSession?.isEnabled == false && currentSession?.statusCode == "1" && currentSession?.isOpen == false

        viewBinding.infoLabelTv.visibility = if (isBookable || isCancellable) View.VISIBLE else View.GONE

        val theme = ViewUtils.storage(viewBinding.root.context).theme

        // The text colour is only overridden when the theme supplies one.
        theme.textColor?.let { color ->
            viewBinding.infoLabelTv.setTextColor(color)
        }

        // Checked first, so if both conditions hold the booking warning wins. When neither holds,
        // the cancel text and tint are still set on the hidden label.
        if (isBookable) {
            viewBinding.infoLabelTv.text =
                viewBinding.root.resources.getString(R.string.event_cannot_be_booked)
            viewBinding.infoLabelTv.backgroundTintList = ColorStateList.valueOf(
                viewBinding.root.context.getColor(R.color.warning_background)
            )
        } else {
            viewBinding.infoLabelTv.text =
                viewBinding.root.resources.getString(R.string.event_cannot_be_cancelled)
            viewBinding.infoLabelTv.backgroundTintList = ColorStateList.valueOf(
                viewBinding.root.context.getColor(R.color.info_background)
            )
        }
    }
}
