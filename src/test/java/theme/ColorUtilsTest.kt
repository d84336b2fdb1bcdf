/*
 * Checks parseColorSafely under Robolectric: the leading hash is optional, malformed or null input
 * gives null, and a resolver is asked before parsing.
 */
package theme

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorUtilsTest {

    @Test
    fun parsesColoursWithOrWithoutTheirHash() {
        assertEquals(Color.RED, parseColorSafely(color = "#FF0000"))
        assertEquals(Color.RED, parseColorSafely(color = "FF0000"))
    }

    @Test
    fun malformedOrMissingColoursGiveNull() {
        assertNull(parseColorSafely(color = "not a colour"))
        assertNull(parseColorSafely(color = null))
    }

    @Test
    fun aResolverAnswersFirstAndFallsBackToParsing() {
        // The resolver matches "#primary" though "primary" was passed, so the hash is added before
        // lookup; its 7 comes back unchanged.
        assertEquals(7, parseColorSafely({ if (it == "#primary") 7 else null }, "primary"))
        // A resolver answering null falls back to parsing the hex.
        assertEquals(Color.BLUE, parseColorSafely({ null }, "#0000FF"))
    }
}
