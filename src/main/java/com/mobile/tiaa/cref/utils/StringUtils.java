/*
 * Small static checks that answer false or null rather than throwing on null input, plus ASCII
 * checks built on regular expressions.
 */
package com.mobile.tiaa.cref.utils;

import java.text.Normalizer;

/**
 * Null-safe text checks, and keeping message text to plain ASCII, which the message service takes.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        // Two nulls count as equal; a null and any text never do.
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    public static boolean isNotBlank(String text) {
        return !NullChecker.isNullOrWhitespace(text);
    }

    /** True when every character is ASCII (null counts as pure). */
    public static boolean isPureAscii(String text) {
        return text == null || text.matches("\\p{ASCII}*");
    }

    /**
     * Only the ASCII characters are kept; accented letters keep their base letter ("é" becomes
     * "e"), and characters without one are dropped.
     */
    public static String replaceAscii(String text) {
        if (text == null) {
            return null;
        }
        // NFD splits "é" into "e" and a combining accent, which the ASCII-only pattern then
        // removes. Characters such as "ß" or an emoji have no ASCII part and vanish entirely.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "");
    }
}
