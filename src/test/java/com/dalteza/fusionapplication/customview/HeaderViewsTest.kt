/*
 * Unit tests build the header views directly in an AppTheme context and check what their setters
 * show. The icon header shows a paid status label only when it is asked to, and it hides a blank
 * subtitle. The image header keeps its first subtitle to one line when there are two, and clears
 * itself when given a title alone.
 */
package com.dalteza.fusionapplication.customview

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.TextView
import com.matter.uncommons.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Header and section views: the headers inflate their layouts and show what they are given. */
@RunWith(RobolectricTestRunner::class)
class HeaderViewsTest {

    /**
     * Wrapping the application in AppTheme lets the inflated layouts resolve theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun iconHeaderShowsTitlePaidStatusAndHidesBlankSubtitle() {
        val header = HeaderWithIconView(context)
        // A subtitle of one space counts as blank and is hidden; true shows the status label with
        // the paid text.
        header.setHeaderWithStatus("Desk 4", " ", R.drawable.ic_calendar, true)

        assertEquals("Desk 4", header.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, header.findViewById<TextView>(R.id.subtitle).visibility)
        val status = header.findViewById<TextView>(R.id.statusLabel)
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(context.getString(R.string.event_paid), status.text.toString())

        // setHeader without a status hides the label that the earlier call showed, and shows the
        // new subtitle.
        header.setHeader("Desk 5", "Level 2", R.drawable.ic_calendar)
        assertEquals(View.GONE, status.visibility)
        assertEquals("Level 2", header.findViewById<TextView>(R.id.subtitle).text.toString())
    }

    @Test
    fun imageHeaderHoldsTwoSubtitlesToOneLineAndClearsOnTitleOnly() {
        val header = AdjustableImageHeaderView(context, null)
        // With a second subtitle supplied, the first subtitle is held to a single line.
        header.setHeaderDrawable("Yoga", "Monday 9:00", ColorDrawable(0xFF00FF00.toInt()), "Room 3")

        val subtitle = header.findViewById<TextView>(R.id.headerSubtitle)
        val subtitleTwo = header.findViewById<TextView>(R.id.headerSubtitleTwo)
        assertEquals(1, subtitle.maxLines)
        assertEquals("Room 3", subtitleTwo.text.toString())
        assertNotNull(header.findViewById<ImageView>(R.id.headerImage).drawable)

        // A title-only call hides both subtitles and leaves the header image with no drawable.
        header.setHeaderContent("Yoga")
        assertEquals(View.GONE, subtitle.visibility)
        assertEquals(View.GONE, subtitleTwo.visibility)
        assertNull(header.findViewById<ImageView>(R.id.headerImage).drawable)
    }
}
