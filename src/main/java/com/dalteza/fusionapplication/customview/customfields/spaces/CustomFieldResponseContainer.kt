/*
 * Shows completed answers as a padded vertical stack of SpacesCustomFieldView rows, with an 8dp
 * spacer between neighbouring rows. setResponses clears the container first, so each call replaces
 * the earlier content. Whether space quantities apply is decided once for the whole list and
 * passed to every row. That lets one answer with a quantity switch the display for all rows.
 */
package com.dalteza.fusionapplication.customview.customfields.spaces

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import spacefields.SpacesCustomFieldView

class CustomFieldResponseContainer(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        // 16dp is converted to pixels, and toInt drops the fraction. The same value is used on all
        // four sides.
        val padding = ViewUtils.dpToPx(16f, getContext()).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.progress_bar_bg))
    }

    fun setResponses(responses: List<CompletedCustomField>) {
        removeAllViews()
        // The result is true as soon as any option in any answer has a quantity other than 0f. For
        // example, a single option with quantity 2f is enough. Answers with null options count as
        // false.
        val areSpacesApplicable =
            responses.any { question -> question.options?.any { it.quantity != 0f } == true }
        responses.forEachIndexed { index, response ->
            addView(
                SpacesCustomFieldView(
                    context
                ).apply {
                    showField(
                        fieldName = response.customField.name,
                        fieldValue = response.value,
                        data = response.options,
                        areSpacesApplicable = areSpacesApplicable
                    )
                }
            )
            // Spacers follow every field except the last. With 4 responses they
            // follow indices 0, 1 and 2; with 1 or fewer there are none.
            if (index < responses.size - 1) {
                val space = Space(context)
                addView(space)
                // layout params exist only once the space has been added
                val layoutParams = space.layoutParams
                // Each spacer is 8dp tall, with the pixel value truncated by toInt.
                layoutParams.height = ViewUtils.dpToPx(8f, context).toInt()
                space.layoutParams = layoutParams
            }

        }
    }
}
