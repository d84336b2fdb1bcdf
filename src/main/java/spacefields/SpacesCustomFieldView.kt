/*
 * A vertical stack of text views that showField rebuilds on each call. It holds the field name in
 * grey, then the value when it has text, then one line per chosen option.
 */
package spacefields

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedFieldOption
import com.matter.uncommons.R

/**
 * One answered custom field of a space booking: its name, its value, and the chosen options
 * (with their quantity when the booking's answers carry spaces).
 */
class SpacesCustomFieldView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
    }

    fun showField(
        fieldName: String,
        fieldValue: String?,
        data: List<CompletedFieldOption>?,
        areSpacesApplicable: Boolean
    ) {
        // Clearing first makes the view show only the latest field, not lines left by an earlier
        // call.
        removeAllViews()
        addText(fieldName, R.color.text_grey_1)
        if (!fieldValue.isNullOrBlank()) {
            addText(fieldValue, R.color.text_color)
        }
        data?.forEach { option ->
            val text = if (areSpacesApplicable) {
                // With spaces, the count is put into common_count and added after a space; for
                // example, a count of 2 fills that string with 2. Without spaces, only the option
                // name shows.
                option.name + " " + resources.getString(R.string.common_count, option.count)
            } else {
                option.name
            }
            addText(text, R.color.text_color)
        }
    }

    private fun addText(text: String, colorRes: Int) {
        addView(TextView(context).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(context, colorRes))
        })
    }
}
