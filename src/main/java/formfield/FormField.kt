package formfield

import com.dalteza.fusionapplication.customview.formfields.FormFieldValue

/**
 * A dynamic form field: its id, label, mandatory and bold flags, its value, the validity check
 * and the error shown under it.
 */
interface FormField {
    var fieldId: String?
    var label: CharSequence?
    var isMandatory: Boolean
    var isBold: Boolean
    var value: FormFieldValue

    /** True when the field must not be submitted as it is (for example mandatory and empty). */
    val isInvalid: Boolean

    /** Shows message, or the field's own error text when it is null. */
    fun showError(message: String?)

    fun clearError()
}
