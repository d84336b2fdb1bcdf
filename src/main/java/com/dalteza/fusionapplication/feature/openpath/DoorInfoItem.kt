/*
 * Binds one door row: it shows the name, status and expand state from a prepared ViewData and
 * sends taps back through ViewData's callbacks with the door's id and type. The item is immutable,
 * so the row changes only when bind runs again with a new item. The status decides whether an icon
 * or a progress indicator shows and whether the button is loading, and expansion decides whether
 * the button ends up active.
 */
package com.dalteza.fusionapplication.feature.openpath

import adapter.BaseAdapterItem
import android.graphics.drawable.Drawable
import android.view.View
import app.binding.RowMobileAccessEntryBinding
import com.matter.uncommons.R

data class DoorInfoItem(
    override val itemId: String,
    val type: String,
    val id: Int,
    val isExpanded: Boolean,
    val status: DoorStatus,
    val viewData: ViewData
) : BaseAdapterItem<RowMobileAccessEntryBinding>() {

    override val layoutRes = R.layout.row_mobile_access_entry

    /**
     * Display values prepared by the caller. Colors are plain Int values passed straight to
     * setTextColor and the button, and a null callback makes its tap do nothing.
     */
    data class ViewData(
        val name: String,
        val expandedIcon: Drawable,
        val statusIcon: Drawable?,
        val statusLabel: String,
        val statusLabelColor: Int,
        val buttonIcon: Drawable?,
        val buttonLabel: String,
        val buttonLabelColor: Int,
        val buttonBackgroundColor: Int,
        val onExpandClicked: (id: Int, type: String) -> Unit,
        val restoreLockedStatus: ((id: Int, type: String) -> Unit)?,
        val onUnlockClicked: ((id: Int, type: String) -> Unit)?
    )

    override fun bind(viewBinding: RowMobileAccessEntryBinding, position: Int) {
        viewBinding.mobileAccessEntryName.text = viewData.name

        /**
         * A tap anywhere on the row goes to onExpandClicked; the row expands only once a new item
         * with isExpanded set is bound.
         */
        viewBinding.root.setOnClickListener {
            viewData.onExpandClicked(id, type)
        }

        viewBinding.mobileAccessEntryStatusIconImage.setImageDrawable(viewData.statusIcon)
        viewBinding.mobileAccessEntryStatusLabel.text = viewData.statusLabel
        viewBinding.mobileAccessEntryStatusLabel.setTextColor(viewData.statusLabelColor)

        viewBinding.mobileAccessEntryExpandedIcon.setImageDrawable(viewData.expandedIcon)
        viewBinding.mobileAccessEntryExtraInfo.visibility = if (isExpanded) View.VISIBLE else View.GONE

        viewBinding.mobileAccessEntryButton.setup(
            viewData.buttonLabel,
            viewData.buttonLabelColor,
            viewData.buttonBackgroundColor,
            viewData.buttonIcon
        ) {
            viewData.onUnlockClicked?.invoke(id, type)
        }

        /**
         * Every bind starts with the button inactive, and only the expanded check at the end turns
         * it back on, so a collapsed row always has an inactive button.
         */
        viewBinding.mobileAccessEntryButton.setActive(false)

        /**
         * Statuses not listed here leave the icon, progress and loading state unchanged.
         */
        when (status) {
            DoorStatus.STATE_LOCKED -> {
                viewBinding.mobileAccessEntryStatusIconImage.visibility = View.VISIBLE
                viewBinding.mobileAccessEntryStatusProgress.visibility = View.GONE
                viewBinding.mobileAccessEntryButton.setLoading(false)
            }

            DoorStatus.STATE_CONNECTING -> {
                viewBinding.mobileAccessEntryStatusIconImage.visibility = View.GONE
                viewBinding.mobileAccessEntryStatusProgress.visibility = View.VISIBLE
                viewBinding.mobileAccessEntryButton.setLoading(true)
            }

            // This runs on every bind while the status is unlocked or failed, so the owner may be
            // called more than once for the same result.
            DoorStatus.STATE_UNLOCKED, DoorStatus.STATE_FAILED -> {
                viewBinding.mobileAccessEntryStatusIconImage.visibility = View.VISIBLE
                viewBinding.mobileAccessEntryStatusProgress.visibility = View.GONE
                viewBinding.mobileAccessEntryButton.setLoading(false)
                // Let the owner switch the door back to the locked state.
                viewData.restoreLockedStatus?.invoke(id, type)
            }

            else -> {}
        }

        if (isExpanded) {
            viewBinding.mobileAccessEntryButton.setActive(true)
        }
    }

    override fun createViewBinding(view: View) = RowMobileAccessEntryBinding.bind(view)

}
