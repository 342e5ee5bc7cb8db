/*
 * Input filter that drops the whole inserted text, returning an empty string, when any character
 * in it is not a letter or digit. A nine-character text containing five asterisks in a row is let
 * through unchecked.
 */
package com.mobile.tiaa.cref.filters;

import android.text.InputFilter;
import android.text.Spanned;

public class AlphaNumericTextFilter implements InputFilter {
    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean restrictApply = false;
        // For "ab-c" the hyphen sets the flag and nothing is inserted. Returning null keeps the
        // source unchanged. An empty source falls to the else branch and is returned as is.
        if (source.length() > 1) {
            // A 9-character masked value containing "*****" is accepted as is
            if (source.length() != 9 || !source.toString().contains("*****")) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        restrictApply = true;
                        break;
                    }
                }
                if (!restrictApply) {
                    return null;
                }
            }
        } else {
            if (source.length() == 1 && !Character.isLetterOrDigit(source.charAt(0))) {
                restrictApply = true;
            }
        }
        if (restrictApply) {
            return "";
        }
        return source;
    }
}
