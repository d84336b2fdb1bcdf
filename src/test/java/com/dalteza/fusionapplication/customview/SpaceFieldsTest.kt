/*
 * The completed custom-field answers of a space booking are laid out through
 * CustomFieldResponseContainer. Each answer becomes one SpacesCustomFieldView, with a Space
 * between rows. A field answered with options shows each option's name and quantity instead of a
 * text value.
 */
package com.dalteza.fusionapplication.customview

import android.view.ContextThemeWrapper
import android.widget.Space
import android.widget.TextView
import com.dalteza.fusionapplication.customview.customfields.spaces.CustomFieldResponseContainer
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedFieldOption
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField
import com.matter.uncommons.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import spacefields.SpacesCustomFieldView

/** Completed custom-field answers, space bookings: one row per answer, with chosen quantities. */
@RunWith(RobolectricTestRunner::class)
class SpaceFieldsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun answersShowNameValueAndQuantities() {
        val container = CustomFieldResponseContainer(context, null)
        // Two answers hold a text value and one holds a list of options, so the container must
        // handle both forms.
        container.setResponses(
            listOf(
                CompletedCustomField(CustomField("Purpose", null), "Team meeting", null, null),
                CompletedCustomField(CustomField("Extras", null), null, listOf(CompletedFieldOption("Coffee", 2f, 4f)), null),
                CompletedCustomField(CustomField("Notes", null), "Window seat", null, null)
            )
        )

        val fields = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<SpacesCustomFieldView>()
        assertEquals(3, fields.size)
        // Three rows with two Space views means gaps sit only between rows, not before the first
        // or after the last.
        assertEquals(2, (0 until container.childCount).count { container.getChildAt(it) is Space })
        // Every child of a row is taken to be a TextView; any other child type makes the cast
        // throw.
        val texts = { view: SpacesCustomFieldView -> (0 until view.childCount).map { (view.getChildAt(it) as TextView).text.toString() } }
        assertEquals(listOf("Purpose", "Team meeting"), texts(fields[0]))
        // The option Coffee with quantity 2f shows as "Coffee x2", and its second number does not
        // appear in the row.
        assertEquals(listOf("Extras", "Coffee x2"), texts(fields[1]))
    }
}
