/*
 * Overloads are picked by the static type of the argument. A String, Collection, Map or array is
 * empty when null or of length zero, and any other object only when null. A String held in an
 * Object variable therefore goes to the Object overload, where "" does not count as empty.
 */
package com.mobile.tiaa.cref.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for the values the services return.
 */
public class NullChecker {

    private NullChecker() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Any other object is empty only when it is null. */
    public static boolean isNullOrEmpty(Object value) {
        return value == null;
    }

    /** Also true for text that holds only spaces, tabs or line breaks. */
    public static boolean isNullOrWhitespace(String value) {
        // trim drops every character up to U+0020, so control characters count as whitespace here
        // too.
        return value == null || value.trim().length() == 0;
    }

    /** Also true for the text "null", which org.json gives for a JSON null read as a string. */
    public static boolean isNullOrEmptyJSONString(String value) {
        return isNullOrEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }
}
