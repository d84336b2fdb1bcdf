/*
 * Null-safe string, collection and name-input checks; the boolean checks answer false on null
 * rather than throwing.
 */
package com.dalteza.fusionapplication.utility;

import android.content.Context;
import android.text.InputFilter;
import android.util.Patterns;

import java.util.Collection;

/** Null-safe text and list checks. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        // Whitespace counts here, so " " passes this check but fails hasText.
        return value != null && !value.isEmpty();
    }

    public static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> items) {
        return hasItems(items);
    }

    public static boolean hasItems(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    /** Keeps what a person's name holds as it is typed: letters, spaces, apostrophes, hyphens and dots. */
    public static InputFilter getNameInputFilter(Context context) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // isLetter accepts letters of any script, so accented or Cyrillic letters stay;
                // typing "Ann3e" keeps "Anne".
                if (Character.isLetter(c) || c == ' ' || c == '\'' || c == '-' || c == '.') kept.append(c);
            }
            // Returning null accepts the typed text unchanged; otherwise the kept characters
            // replace it.
            return kept.length() == end - start ? null : kept;
        };
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String value) {
        if (value == null || value.isEmpty()) return false;
        for (int i = 0; i < value.length(); i++) {
            // isDigit also accepts digits of other scripts, not only 0 to 9.
            if (!Character.isDigit(value.charAt(i))) return false;
        }
        return true;
    }

    /** An e-mail address in the usual form. */
    public static boolean isValidEmail(String value) {
        // The whole string must match the pattern; null is false.
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
