/*
 * A vertical block that shows a completed custom field: its title, an optional subtitle and one
 * option row per chosen option. Uploaded files appear as thumbnails in the images container. Image
 * taps pass their URL to the optional listener, and the container is hidden when there are no
 * files.
 */
package app.customfields

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.ViewCompletedFieldBinding
import app.text.setOptionalText
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedFieldOption
import com.dalteza.fusionapplication.data.model.response.customfields.UploadedFileDetails

class CompletedFieldView(context: Context?) : LinearLayout(context) {

  private val binding = ViewCompletedFieldBinding.inflate(LayoutInflater.from(context), this)

  init {
    orientation = VERTICAL
  }

  fun showCompletedField(
      title: String,
      subtitle: String?,
      options: List<CompletedFieldOption>?,
      files: List<UploadedFileDetails>?,
      listener: OnImageClickListener?
  ) {
    binding.titleField.text = title
    binding.subtitleField.setOptionalText(subtitle)

    // Costs are only shown when at least one option has a non-zero cost.
    val hasCost = options?.any { it.cost != 0f } ?: false
    // Rows are added to this view itself, after the rows already there, so each call appends
    // another set.
    options?.forEach { choice ->
      val optionView = CompletedFieldOptionView(context)
      optionView.showChoice(choice, hasCost)
      addView(optionView)
    }

    files?.forEach {
      val imageView = UploadedImageView(context)
      // With a null listener, taps are ignored.
      imageView.showImage(it.url) { url -> listener?.onImageClick(url) }
      binding.imagesContainer.addView(imageView)
    }
    // isNullOrEmpty hides the container for both a null list and an empty one.
    binding.imagesContainer.visibility = if (files.isNullOrEmpty()) GONE else VISIBLE
  }

  fun interface OnImageClickListener {

    fun onImageClick(url: String)
  }
}
