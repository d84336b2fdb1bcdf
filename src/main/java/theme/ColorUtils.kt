/*
 * Turns a colour string into a colour int, or null when the input is null or unparseable.
 */
package theme

import android.graphics.Color

fun parseColorSafely(colorResolver: ((String) -> Int?)? = null, color: String?): Int? {
    if (color == null) return null
    return try {
        var processedColor: String = color
        // For example, "ff0000" becomes "#ff0000", while a string holding "#" anywhere is left
        // unchanged.
        if (!processedColor.contains("#")) {
            processedColor = "#$processedColor"
        }
        // A null resolver, or one that returns null, falls back to Color.parseColor.
        colorResolver?.invoke(processedColor) ?: Color.parseColor(processedColor)
    } catch (iae: IllegalArgumentException) {
        null
    }
}

/** parseColorSafely called on the resolver, as ThemeModelResponseData does. */
@JvmName("parseColorSafelyWith")
fun ((String) -> Int?)?.parseColorSafely(color: String?): Int? = parseColorSafely(this, color)
