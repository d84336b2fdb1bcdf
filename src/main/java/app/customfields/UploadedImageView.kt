/*
 * A frame that shows one uploaded image as a thumbnail with rounded corners and passes the image's
 * URL to the given callback when it is tapped.
 */
package app.customfields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Px
import app.binding.ViewUploadedImageBinding
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import extensions.loadImage
import com.dalteza.fusionapplication.utility.ViewUtils

class UploadedImageView(context: Context) : FrameLayout(context) {

  private val binding = ViewUploadedImageBinding.inflate(LayoutInflater.from(context), this, true)

  fun showImage(url: String, onImageClicked: (String) -> Unit) {
    // The radius is 3 dp converted to pixels and truncated; at density 2 it gives 6 px. The second
    // transformation argument is the margin, here 0.
    @Px val radius = ViewUtils.dpToPx(3f, context).toInt()
    val transformation = RoundedCornersTransformation(radius, 0)
    binding.imageThumbnail.loadImage(url, transformation = transformation)
    binding.imageThumbnail.setOnClickListener { notifyImageClicked(onImageClicked, url, it) }
  }

  private fun notifyImageClicked(onImageClicked: (String) -> Unit, url: String, view: View) {
    onImageClicked(url)
  }
}
