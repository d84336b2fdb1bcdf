package com.dalteza.fusionapplication.customview.customfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import app.text.formatSignedCurrency
import com.dalteza.fusionapplication.customview.CustomCheckBox
import com.dalteza.fusionapplication.customview.formfields.DateFormFieldView
import com.dalteza.fusionapplication.customview.formfields.DateTimeInputView
import com.dalteza.fusionapplication.customview.formfields.EmailFormFieldView
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.ImageFormFieldView
import com.dalteza.fusionapplication.customview.formfields.NumericFormFieldView
import com.dalteza.fusionapplication.customview.formfields.PhoneNumberFormFieldView
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView
import com.dalteza.fusionapplication.customview.formfields.TimeFormFieldView
import com.dalteza.fusionapplication.data.model.response.events.CaptureField
import com.dalteza.fusionapplication.feature.upload.UploadProgressDialog
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import formfield.BoldDelegate
import formfield.FieldIdDelegate
import formfield.FormField
import formfield.MandatoryDelegate

/**
 * The custom fields (capture fields) a booking asks for, one form field view each, in the order
 * given. Their answers are read with getData, keyed by field id. Each field keeps what was typed
 * in it when the screen's view is made again.
 */
class CustomFieldsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface CompleteListener {
        fun onComplete()
    }

    private val fields = mutableListOf<FormField>()

    init {
        orientation = VERTICAL
    }

    /**
     * The fields inflate one layout, so the views inside them share ids: each field's views are
     * saved apart, under the field's place in the container, and given back to that field.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) = dispatchFreezeSelfOnly(container)

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) = dispatchThawSelfOnly(container)

    /** A field's own state (its answer) is saved only when the field has an id; one id serves all. */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child.id == NO_ID) child.id = R.id.custom_field
    }

    override fun onSaveInstanceState(): Parcelable = bundleOf(SUPER_STATE to super.onSaveInstanceState()).apply {
        children.forEachIndexed { index, field ->
            putSparseParcelableArray("$FIELD_STATE$index", SparseArray<Parcelable>().also { field.saveHierarchyState(it) })
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val saved = state as Bundle
        super.onRestoreInstanceState(saved.getParcelable(SUPER_STATE))
        children.forEachIndexed { index, field ->
            saved.getSparseParcelableArray<Parcelable>("$FIELD_STATE$index")?.let { field.restoreHierarchyState(it) }
        }
    }

    /**
     * Replaces the fields shown. values holds earlier answers by field id; each is put in its
     * field (a choice by its title).
     */
    @JvmOverloads
    fun setFields(
        fragmentManager: FragmentManager,
        captureFields: List<CaptureField>?,
        values: Map<String, String>? = null
    ) {
        removeAllViews()
        fields.clear()
        captureFields.orEmpty().forEach { captureField ->
            val field = createField(fragmentManager, captureField)
            field.fieldId = captureField.id
            field.label = captureField.title
            field.isMandatory = captureField.mandatory
            values?.get(captureField.id)?.let { answer -> applyAnswer(field, answer) }
            fields.add(field)
            addView(field as View)
        }
    }

    private fun createField(fragmentManager: FragmentManager, captureField: CaptureField): FormField =
        when (captureField.type?.lowercase()) {
            "number", "numeric" -> NumericFormFieldView(context)
            "email" -> EmailFormFieldView(context)
            "phone" -> PhoneNumberFormFieldView(context)
            "date" -> DateFormFieldView(context, fragmentManager)
            "time" -> TimeFormFieldView(context, fragmentManager)
            "date_time", "datetime" -> DateTimeInputView(context, fragmentManager)
            "image", "images", "photo" -> ImageFormFieldView(context, fragmentManager)
            "checkbox" -> CheckboxFormField(context, captureField.title.orEmpty(), captureField.cost.toFloat())
            "select", "selection", "dropdown", "radio", "multiple_choice" ->
                SelectionFormFieldView(context, fragmentManager, null).apply {
                    val price = captureField.cost.takeIf { it > 0 }?.toFloat()
                    setOptions(captureField.options.orEmpty().map { QuantityPriceOption(it, price, null) })
                }
            else -> SingleLineTextFormFieldView(context)
        }

    /** Typed fields take the answer as their text, which gives them their value. */
    private fun applyAnswer(field: FormField, answer: String) {
        when (field) {
            is SelectionFormFieldView ->
                field.selectOption(field.getOptions().indexOfFirst { it.title == answer })
            is SingleLineTextFormFieldView -> field.text = answer
            is NumericFormFieldView -> field.text = answer
            is EmailFormFieldView -> field.text = answer
            is PhoneNumberFormFieldView -> field.text = answer
            else -> if (answer.isNotBlank()) field.value = FormFieldValue.StringValue(answer)
        }
    }

    /** The answers by field id; fields without an id are left out. */
    fun getData(): HashMap<String, FormFieldValue> {
        val data = HashMap<String, FormFieldValue>()
        fields.forEach { field -> field.fieldId?.let { data[it] = field.value } }
        return data
    }

    /**
     * Shows the error of every invalid field and clears the others. Gives whether all are valid,
     * and the first invalid field's view (null when all are valid).
     */
    fun validationResult(): Pair<Boolean, View?> {
        var firstInvalid: View? = null
        fields.forEach { field ->
            if (field.isInvalid) {
                field.showError(null)
                if (firstInvalid == null) firstInvalid = field as View
            } else {
                field.clearError()
            }
        }
        return Pair(firstInvalid == null, firstInvalid)
    }

    fun validateFields(): Pair<Boolean, View?> = validationResult()

    /**
     * Uploads the photos of the photo fields that have not been uploaded yet (one batch a field,
     * shown in an UploadProgressDialog), attaches the file ids to their fields, then tells
     * listener. With nothing to upload, listener is told at once. A failed or cancelled upload
     * closes the dialog without telling listener; a failure is shown on the photo fields.
     */
    fun validate(fragmentManager: FragmentManager, listener: CompleteListener) {
        val imageFields = fields.filterIsInstance<ImageFormFieldView>()
            .filter { it.getHasUnuploadedImages() && it.fieldId != null }
        if (imageFields.isEmpty()) {
            listener.onComplete()
            return
        }
        val dialog = UploadProgressDialog.newInstance()
        dialog.listener = object : UploadProgressDialog.Listener {
            override fun onUploaded(uploadId: String, fileIds: List<Long>) {
                imageFields.firstOrNull { it.fieldId == uploadId }?.attachFileIds(fileIds)
            }

            override fun onComplete() {
                dialog.dismissAllowingStateLoss()
                listener.onComplete()
            }

            override fun onError(message: String) {
                dialog.dismissAllowingStateLoss()
                imageFields.forEach { it.showError(message) }
            }

            override fun onCancel(uploadId: String) {
                dialog.dismissAllowingStateLoss()
            }
        }
        dialog.show(fragmentManager, UploadProgressDialog::class.java.simpleName)
        // The dialog's view model is made in onCreate, so the transaction runs before the upload.
        fragmentManager.executePendingTransactions()
        dialog.uploadFiles(imageFields.map { field ->
            field.fieldId!! to (field.value as FormFieldValue.ImagesValue).localFiles.toList()
        })
    }

    fun confirmFields(fragmentManager: FragmentManager, listener: CompleteListener) =
        validate(fragmentManager, listener)

    /**
     * A checkbox capture field, ticked and unticked on the form: ticked, its answer is its title (one of it, at the
     * field's cost, which is shown after the title); unticked, it has none. The box keeps its tick with its saved state.
     */
    private class CheckboxFormField(context: Context, private val title: String, cost: Float) :
        CustomCheckBox(context, null), FormField {
        private val costText = cost.formatSignedCurrency(ViewUtils.getUserSettings(context).getCurrencyDetails().currencySymbol)

        override var fieldId: String? by FieldIdDelegate(this)

        override var label: CharSequence? = null
            set(value) {
                field = value
                text = if (costText.isEmpty()) value else context.getString(R.string.custom_field_with_cost, value, costText)
            }

        override var isMandatory: Boolean by MandatoryDelegate(this)

        override var isBold: Boolean by BoldDelegate(this)

        override var value: FormFieldValue
            get() = if (isChecked) FormFieldValue.SelectionValue(Pair(title, 1)) else FormFieldValue.EmptyValue
            set(value) {
                isChecked = value.hasValue
            }

        override val isInvalid: Boolean get() = isMandatory && !isChecked

        override fun showError(message: String?) {
            error = message ?: context.getString(R.string.custom_field_error, label)
        }

        override fun clearError() {
            error = null
        }
    }

    private companion object {
        const val SUPER_STATE = "super_state"
        const val FIELD_STATE = "field_state_"
    }
}
