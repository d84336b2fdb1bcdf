/*
 * Binds an image header by handing the title, subtitle and image URL to an
 * AdjustableImageHeaderView and fixing its text size to BIG on every bind.
 */
package app.events.items

import android.view.View
import adapter.BaseAdapterItem
import app.binding.ImageHeaderBinding
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView
import com.matter.uncommons.R

data class ImageHeaderViewModel(
    private val title: String?,
    private val subtitle: String?,
    private val imageUrl: String?
): BaseAdapterItem<ImageHeaderBinding>() {

    /**
     * A null title gives an empty id, shared by every header without a title.
     */
    override var itemId: String = title ?: ""

    override val layoutRes: Int = R.layout.item_image_header

    override fun bind(
        viewBinding: ImageHeaderBinding,
        position: Int
    ) {
        viewBinding.eventDetailsHeader.setHeaderImageUrl(title, subtitle, imageUrl)
        // The text size is set after the content, so each bind leaves the header at the BIG size.
        viewBinding.eventDetailsHeader.setTextSize(
            AdjustableImageHeaderView.ImageHeaderTextSize.BIG
        )
    }

    override fun createViewBinding(view: View): ImageHeaderBinding {
        return ImageHeaderBinding.bind(view)
    }

}
