/*
 * A form field for picking images, with optional text area. The add button opens an image
 * selection bottom sheet, but only when a fragment manager is set. Chosen URIs reach addImageUris,
 * which shows either one large image or a row of thumbnails, depending on max. The field's value
 * is a FormFieldValue.ImagesValue whose localFiles and remoteIds lists are changed in place by
 * toggleImageUri, so every cast of value assumes it stays an ImagesValue. Uploaded ids are
 * attached later through attachFileIds, and the whole value is saved to and restored from a
 * Bundle.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.dalteza.fusionapplication.customview.ImageSelectionBottomSheet
import com.dalteza.fusionapplication.customview.SelectMode
import com.dalteza.fusionapplication.utility.LinkHelper
import com.dalteza.fusionapplication.utility.dpToPx
import com.matter.uncommons.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import kotlin.properties.Delegates
import styleable.AccordionStyleables
import formfield.BoldDelegate
import formfield.EnableInputDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.LabelHintDelegate
import formfield.MandatoryDelegate
import u4.SelectionItem
import app.binding.ViewImageFormFieldBinding
import z8.OrientationTransformation
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class ImageFormFieldView : LinearLayout, FormField {
    /**
     * Passing this as parent attaches the inflated layout to this view, and binding must be built
     * before the delegates below, which read its views as they initialise.
     */
    private val binding = ViewImageFormFieldBinding.inflate(LayoutInflater.from(context),this)

    private val selectionListener = ImageSelectionListener(this)

    var fragmentManager: FragmentManager? = null

    private val fieldIdDelegate = FieldIdDelegate(this)
    override var fieldId: String? by fieldIdDelegate

    private val labelDelegate = LabelHintDelegate(
        binding.labelView,
        null,
        R.string.custom_field_hint_enter
    )

    override var label: CharSequence? by labelDelegate

    private val mandatoryDelegate = MandatoryDelegate(binding.labelView)

    @set:JvmName("setMandatoryDelegate")
    private var mandatory: Boolean by mandatoryDelegate

    override var isMandatory: Boolean
        get() = mandatory
        set(m) {
            mandatory = m
        }

    /**
     * Holds the value behind the value property; its two lists are mutated directly rather than
     * replaced on each pick.
     */
    private var currentValue : FormFieldValue = FormFieldValue.ImagesValue(
        arrayListOf(), arrayListOf(), ""
    )

    private val boldDelegate = BoldDelegate(binding.labelView)

    override var isBold : Boolean by boldDelegate

    private val enableInputDelegate = EnableInputDelegate(binding.btnAddPhoto)

    var enableInput : Boolean by enableInputDelegate

    /**
     * Runs after the new value is stored, so max already equals newMax. For example, setting 3
     * changes the label to the max-formatted string and the button to the plural text. Reassigning
     * isMandatory lets the mandatory delegate act again on the label text that was just replaced.
     */
    var max: Int by Delegates.observable(1) { _, _, newMax ->
        if (max > 0) {
            binding.labelView.text = resources.getString(R.string.custom_field_max, this.label, newMax)
            if (this.isMandatory) {
                isMandatory = true
            }

            binding.btnAddPhoto.text = if (newMax == 1) {
                resources.getString(R.string.custom_field_add_photo)
            } else {
                resources.getString(R.string.custom_field_add_photos)
            }
        }
    }

    var textAreaLabel: String by Delegates.observable("") { _, _, newValue ->
        binding.textArea.label = newValue
    }
    /**
     * Values below 1 are ignored, keeping the limit of 300 set in init.
     */
    var maximumCharacters: Int by Delegates.observable(0) { _, _, newValue ->
        if (newValue >= 1) {
            binding.textArea.maximumCharacters = newValue
        }
    }
    var hasTextArea = false

    /**
     * This constructor skips applyAttributes, so label, mandatory and max keep their defaults.
     */
    constructor(context: Context, fragmentManager: FragmentManager) : super(context) {
        fragmentManager.let {
            this.fragmentManager = it
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs)
    }

    /**
     * Runs before the bodies of the secondary constructors, so applyAttributes can override what
     * is set here.
     */
    init {
        orientation = VERTICAL

        LinkHelper.expandTouchArea(this, binding.btnRemoveImage, 24f.dpToPx(context))

        binding.btnAddPhoto.setOnClickListener {
            openImageSelector()
        }

        // Init max character limit for input field
        binding.textArea.maximumCharacters = 300
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(
            attrs,
            AccordionStyleables.ImageFormFieldView
        )

        // Indices 0, 1 and 2 follow the order of the attributes in the styleable array.
        label = ta.getString(0)

        isMandatory = ta.getBoolean(1, false)

        // Set after label so that the max observer formats the label just read.
        max = ta.getInt(2, 1)

        ta.recycle()
    }

    /**
     * toggleImageUri adds the URI to localFiles here, because addImageUris has already removed
     * duplicates. The remove callback toggles the same URI back out and drops its thumbnail.
     */
    private fun addImageThumbnail(uri: Uri) {
        val imageSelectionItem = SelectionItem(context)
        toggleImageUri(uri)
        imageSelectionItem.bind(uri, onRemove = { item ->
            toggleImageUri(item)
            binding.multiImagesContainer.removeView(imageSelectionItem)
            updateAddButtonState()
        })
        binding.multiImagesContainer.addView(imageSelectionItem)
    }

    private fun openImageSelector() {
        val selectMode = if (max > 1) SelectMode.MULTI else SelectMode.SINGLE

        // Does nothing when no fragment manager is set.
        fragmentManager?.let { fm ->
            ImageSelectionBottomSheet.newInstance(selectionListener, selectMode).show(fm, null)
        }
    }

    /**
     * Thumbnails are built only when the current list is empty and the incoming one is not, as on
     * restore. They are built while the old value is still current, and the incoming value then
     * replaces it, keeping its remoteIds. attachFileIds passes the same non-empty list, so it only
     * swaps the value.
     */
    private var currentValue2 : FormFieldValue
        get() {
            return currentValue
        }
        set(value) {
            if (currentValue is FormFieldValue.ImagesValue && (currentValue as FormFieldValue.ImagesValue).localFiles.isEmpty()) {
                if (value is FormFieldValue.ImagesValue && value.localFiles.isNotEmpty()) {
                    addImageUris(value.localFiles)
                }
            }
            currentValue = value

        }




    /**
     * A non-mandatory field is never invalid.
     */
    override val isInvalid: Boolean
        get() = isMandatory && !value.hasValue

    /**
     * A null message falls back to the error string formatted with the label.
     */
    override fun showError(message: String?) {
        binding.imageWarningLabelView.label = (
            message ?: resources.getString(R.string.custom_field_error, this.label)
        )

        binding.imageWarningLabelView.visibility = VISIBLE
    }

    override fun clearError() {
        binding.imageWarningLabelView.visibility = GONE
    }


    override var value : FormFieldValue
        get() = currentValue
        set(value) {
            currentValue2 = value
        }

    /**
     * removeAll changes the caller's list. If max is 5, two files exist and four are picked, the
     * limit is min(3, 4) = 3 thumbnails. With max 1, only the first URI is shown, replacing any
     * earlier one.
     */
    internal fun addImageUris(imageUris: ArrayList<Uri>) {

        imageUris.removeAll((value as FormFieldValue.ImagesValue).localFiles)

        if (max > 1) {
            val limit = minOf(max - (value as FormFieldValue.ImagesValue).localFiles.size, imageUris.size)
            if (limit > 0) {
                imageUris.take(limit).forEach { uri ->
                    addImageThumbnail(uri)
                }
            }
            setSingleMode(false)
        } else if (max == 1 && imageUris.isNotEmpty()) {
            showSingleImage(imageUris.first())
            setSingleMode(true)
        }
        updateAddButtonState()
    }

    private fun updateAddButtonState() {
        // With max 1 the button stays enabled, because a new pick replaces the single image.
        val canAddMore = max == 1 || (value as FormFieldValue.ImagesValue).localFiles.size < max
        binding.btnAddPhoto.isEnabled = canAddMore
    }

    /**
     * localFiles is emptied so that the toggle below leaves this URI as the only file. The image
     * is sized to half the view's current width.
     */
    private fun showSingleImage(uri: Uri) {
        binding.singleImageView.setImageBitmap(null)
        (value as FormFieldValue.ImagesValue).localFiles.clear()
        toggleImageUri(uri)
        Picasso.get()
            .load(uri)
            .resize(width / 2, width / 2)
            .centerCrop()
            .transform(
                listOf<Transformation>(
                    RoundedCornersTransformation(3f.dpToPx(context).toInt(), 0),
                    OrientationTransformation(uri, context)
                ),
            )
            .into(binding.singleImageView)

        // Rebound on each call so that the remove action always refers to the latest URI.
        binding.btnRemoveImage.setOnClickListener {
            onSingleImageRemoveClicked(uri)
        }
    }

    private fun onSingleImageRemoveClicked(uri: Uri) {
        toggleImageUri(uri)
        binding.singleImageContainer.visibility = GONE
        updateAddButtonState()
    }

    /**
     * Adds the URI if absent and removes it if present. Any change empties remoteIds, so
     * getHasUnuploadedImages reports true again until attachFileIds runs.
     */
    private fun toggleImageUri(uri: Uri) {
        if ((value as FormFieldValue.ImagesValue).localFiles.contains(uri)) {
            (value as FormFieldValue.ImagesValue).localFiles.remove(uri)
        } else {
            (value as FormFieldValue.ImagesValue).localFiles.add(uri)
        }

        clearError()

        // The text area is shown only when enabled for this field and at least one file is
        // selected.
        binding.textArea.visibility = if (hasTextArea && (value as FormFieldValue.ImagesValue).localFiles.isNotEmpty()) VISIBLE else GONE
        (value as FormFieldValue.ImagesValue).remoteIds.clear()
    }

    private fun setSingleMode(isSingleMode: Boolean) {
        binding.singleImageContainer.visibility = if (isSingleMode) VISIBLE else GONE
        binding.multiImagesContainer.visibility = if (isSingleMode) GONE else VISIBLE
    }

    /**
     * The value is stored under its own key beside the parent state; onRestoreInstanceState reads
     * the same two keys.
     */
    override fun onSaveInstanceState(): Bundle {
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    fun getHasUnuploadedImages() : Boolean {
        val value = value as FormFieldValue.ImagesValue
        return value.localFiles.isNotEmpty() && value.remoteIds.isEmpty()
    }

    /**
     * The value is set first, which can rebuild the thumbnails, and the parent state is restored
     * after it.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val bundle = state as Bundle

            val boxState : Parcelable? = bundle.getParcelable("customfield_value")
            value = boxState as FormFieldValue

            super.onRestoreInstanceState(bundle.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }


    /**
     * Keeps the same localFiles list and records the given ids. The text area's text is stored, or
     * an empty string if its value is not a StringValue.
     */
    fun attachFileIds(fileIds: List<Long>) {
        this.value = (FormFieldValue.ImagesValue(
            (value as FormFieldValue.ImagesValue).localFiles,
            fileIds.toCollection(arrayListOf()),
            (binding.textArea.value as? FormFieldValue.StringValue)?.data ?: ""
            ))
    }
}
