/*
 * Stand-in for the capture SDK's CoreHelper (the SDK jar is not available): reads typed values
 * out of the parameter maps passed to CaptureImage.
 */
package emc.captiva.mobile.sdk;

import java.util.Map;

final class CoreHelper {

    private CoreHelper() {
    }

    /**
     * Returns the value under key, or defaultValue when the map or the entry is missing. A number
     * given as another number type than the default (an Integer where a Float is expected, say)
     * is converted to the default's type.
     */
    @SuppressWarnings("unchecked")
    static <T> T getValue(Map<String, ?> parms, String key, T defaultValue) {
        if (parms == null || !parms.containsKey(key) || parms.get(key) == null) {
            return defaultValue;
        }
        Object value = parms.get(key);
        if (value instanceof Number && defaultValue instanceof Number
                && value.getClass() != defaultValue.getClass()) {
            Number number = (Number) value;
            if (defaultValue instanceof Integer) {
                value = number.intValue();
            } else if (defaultValue instanceof Float) {
                value = number.floatValue();
            } else if (defaultValue instanceof Double) {
                value = number.doubleValue();
            } else if (defaultValue instanceof Long) {
                value = number.longValue();
            }
        }
        return (T) value;
    }
}
