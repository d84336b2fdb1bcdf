/*
 * Adapter row for one concierge request. bind fills the header image, the status text in its
 * colour, the date and the id, and wires the two buttons. Each button first logs an analytics
 * event under the concierge category, then calls the callback the item was built with. Because
 * this is a data class, equality covers the two lambdas, which compare by reference.
 */
package concierge

import adapter.BaseAdapterItem
import android.view.View
import androidx.annotation.ColorInt
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.matter.uncommons.R
import databinding.RowConciergeRequestBinding

data class ConciergeRequestAdapterItem(
    override val itemId: String,
    val imageUrl: String,
    val name: String,
    val status: String,
    @ColorInt val statusColour: Int,
    val requestDate: String,
    val requestId: String,
    val isLoan: Boolean,
    val onViewDetails: () -> Unit,
    val onViewQR: () -> Unit
) : BaseAdapterItem<RowConciergeRequestBinding>() {

    override val layoutRes = R.layout.row_concierge_request

    override fun bind(viewBinding: RowConciergeRequestBinding, position: Int) {

        // The image URL goes to the third parameter; the second and fourth keep their defaults
        viewBinding.imageHeaderView.setHeaderImageUrl(name, imageUrl = imageUrl)

        viewBinding.statusText.text = status
        viewBinding.statusText.setTextColor(statusColour)
        viewBinding.requestDateText.text = requestDate
        viewBinding.requestIdText.text = requestId
        // GONE rather than INVISIBLE, so a row that is not a loan frees the button's space.
        viewBinding.viewQrBtn.visibility = if (isLoan) View.VISIBLE else View.GONE

        // Listeners are set again on every bind, replacing those left by a recycled row's previous
        // item.
        viewBinding.viewDetailsBtn.setOnClickListener {
            AnalyticsTracker.trackEvent(
                viewBinding.root.context,
                EventName.SERVICES_VIEW_DETAILS,
                EventCategory.CONCIERGE
            )
            onViewDetails()
        }
        viewBinding.viewQrBtn.setOnClickListener {
            AnalyticsTracker.trackEvent(
                viewBinding.root.context,
                EventName.SERVICES_VIEW_QR,
                EventCategory.CONCIERGE
            )
            onViewQR()
        }
    }

    override fun createViewBinding(view: View) = RowConciergeRequestBinding.bind(view)
}
