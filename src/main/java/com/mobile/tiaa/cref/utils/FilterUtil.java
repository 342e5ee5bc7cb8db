/*
 * Builds the return value of InputFilter.filter for filters that copy the allowed characters into
 * a StringBuilder, such as the e-mail filter in Utils.
 */
package com.mobile.tiaa.cref.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Result of an InputFilter that scanned its source character by character.
 */
public class FilterUtil {

    private FilterUtil() {
    }

    /**
     * Null (keep the typed text as it is) when every character was allowed; otherwise the allowed
     * characters collected in the builder, with the source's spans when it had any.
     */
    public static CharSequence keepOriginal(boolean allAllowed, CharSequence source, StringBuilder allowed, int start) {
        if (allAllowed) {
            return null;
        }
        if (source instanceof Spanned) {
            SpannableString spannable = new SpannableString(allowed);
            // Spans are copied from the source starting at start, over as many characters as were
            // kept, onto position 0 of the new text.
            TextUtils.copySpansFrom((Spanned) source, start, allowed.length(), null, spannable, 0);
            return spannable;
        }
        return allowed;
    }
}
