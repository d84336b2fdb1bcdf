package formfield

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The field's id, kept as the view's tag so a form can find the view by it. */
class FieldIdDelegate(private val view: View) : ReadWriteProperty<Any?, String?> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): String? = view.tag as? String

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        view.tag = value
    }
}

/**
 * The field's label: shown in labelView, and used in inputView's hint after the hint text
 * (for example "Enter" + " " + "Name").
 */
class LabelHintDelegate(
    private val labelView: TextView,
    private val inputView: TextView?,
    @StringRes private val hintResId: Int
) : ReadWriteProperty<Any?, CharSequence?> {
    private var label: CharSequence? = null

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): CharSequence? = label

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: CharSequence?) {
        label = value
        labelView.text = value
        inputView?.hint = if (value.isNullOrBlank()) {
            labelView.context.getString(hintResId)
        } else {
            labelView.context.getString(hintResId) + " " + value
        }
    }
}

/** Marks labelView's current text with MANDATORY_MARK while the field is mandatory. */
class MandatoryDelegate(private val labelView: TextView) : ReadWriteProperty<Any?, Boolean> {
    private var mandatory = false

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = mandatory

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        mandatory = value
        val text = labelView.text?.toString().orEmpty().removeSuffix(MANDATORY_MARK)
        labelView.text = if (value) text + MANDATORY_MARK else text
    }

    companion object {
        const val MANDATORY_MARK = " *"
    }
}

/** Shows labelView in bold while set. */
class BoldDelegate(private val labelView: TextView) : ReadWriteProperty<Any?, Boolean> {
    private var bold = false

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = bold

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        bold = value
        labelView.setTypeface(Typeface.create(labelView.typeface, if (value) Typeface.BOLD else Typeface.NORMAL))
    }
}

/** Whether the user can change the field (the input view's enabled state). */
class EnableInputDelegate(private val view: View) : ReadWriteProperty<Any?, Boolean> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = view.isEnabled

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        view.isEnabled = value
    }
}
