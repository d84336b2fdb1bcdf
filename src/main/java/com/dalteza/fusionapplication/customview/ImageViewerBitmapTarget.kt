/*
 * Receives a bitmap loaded by Picasso for an ImageViewer, scales it to fit the viewer, shows it,
 * and sets the image view's height to the scaled height. Load failures and the pre-load stage do
 * nothing, so the viewer stays as it was.
 */
package com.dalteza.fusionapplication.customview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.ActivityUtils
import com.matter.uncommons.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

internal class ImageViewerBitmapTarget(private val imageViewer: ImageViewer) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        // The margins around the image and the close button, and the button's size, are read from
        // dimension resources and truncated to whole pixels.
        val q = imageViewer.resources.getDimension(R.dimen.event_scan_image_margin).toInt()
        val closeQ = imageViewer.resources.getDimension(R.dimen.event_scan_close_margin).toInt()
        val closeSize = imageViewer.resources.getDimension(R.dimen.event_scan_close_size).toInt()
        val newSize: Int
        // Portrait images are fitted to the available height, landscape ones to the width
        if (bitmap.height > bitmap.width)
            // The parent's height is used when the root has a View parent, otherwise the root's
            // own height. The image margin, close button size and close margin are taken off once
            // for the top and once for the bottom: 1000 − (16 + 40 + 8) × 2 = 872.
            newSize =
                ((imageViewer.binding.root.parent as? View)?.height ?: imageViewer.binding.root.height) - (q + closeSize + closeQ) * 2
        else
            newSize = imageViewer.binding.root.width - (q * 2)

        val newImg = ActivityUtils.scaleBitmap(bitmap, newSize, true)
        imageViewer.binding.expandedImage.setImageBitmap(newImg)
        // The viewer is made visible only once it holds the scaled image.
        imageViewer.visibility = View.VISIBLE
        val container = imageViewer.binding.expandedImage
        // The cast requires the image to sit in a ConstraintLayout. The params are assigned back
        // so that the layout picks up the new height.
        val layoutParams = container.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = newImg.height
        container.layoutParams = layoutParams
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {

    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

    }
}
