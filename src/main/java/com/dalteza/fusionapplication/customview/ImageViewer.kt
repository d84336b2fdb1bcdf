/*
 * Shows an image, loaded with Picasso from a URL, as an overlay with 16 dp padding (via dpToPx) on
 * a translucent black background; clicking the binding root clears the image and hides the
 * overlay.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.utility.dpToPx
import com.matter.uncommons.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import databinding.ImageViewerBinding

/**
 * An overlay that can show a selected image.
 */
class ImageViewer(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context,
    attrs
) {
    internal val binding = ImageViewerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Kept in a field because Picasso holds only a weak reference to a Target, so an unreferenced
     * target could be collected before the load finishes.
     */
    val resizingTarget: Target = ImageViewerBitmapTarget(this)

    init {
        val margin = dpToPx(16f, context).toInt()
        setPadding(margin, margin, margin, margin)
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_alpha_60))
    }

    fun load(url: String?) {
        Picasso.get()
            .load(url)
            .into(resizingTarget)
        // clicking outside to cancel
        binding.root.setOnClickListener {
            // The drawable is cleared before hiding, so the previous image is not visible when the
            // overlay is shown again.
            binding.expandedImage.setImageDrawable(null)
            visibility = GONE
        }
    }
}
