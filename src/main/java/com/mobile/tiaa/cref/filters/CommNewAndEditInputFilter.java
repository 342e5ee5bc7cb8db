package com.mobile.tiaa.cref.filters;

import android.text.InputFilter;
import android.text.Spanned;

import com.mobile.tiaa.cref.utils.FilterUtil;

/**
 * All Alphanumeric character are allowed including Hyphen, Underscore and Space.
 */

public class CommNewAndEditInputFilter implements InputFilter {

    /**
     * Holds an InputFilter that scans an input string for invalid characters.
     * @return {@link CharSequence}
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays true only when every character in start..end is allowed.
        boolean someSourceAllowed = true;
        int length = end - start;
		StringBuilder builder = new StringBuilder(length);

        //Scan string for valid characters
        for (int i = start; i < end; i++) {
			char mChar = source.charAt(i);
            if (isAllowedCharacter(mChar)) {
                // The builder collects only allowed characters. FilterUtil.keepOriginal decides
                // what is returned.
                builder.append(mChar);
            } else {
                someSourceAllowed = false;
            }
        }

        //Returns a substring of the string if the source is illegal or NULL (accept the original string)
		return FilterUtil.keepOriginal(someSourceAllowed, source, builder, start);
	}

    /**
     * Protected so subclasses can change the allowed set. Character.isLetterOrDigit also accepts
     * non-Latin letters and digits.
     */
    protected boolean isAllowedCharacter(char mChar) {
        return (Character.isLetterOrDigit(mChar) ||
    			String.valueOf(mChar).equalsIgnoreCase("-") ||
    			String.valueOf(mChar).equalsIgnoreCase("_") ||
    			String.valueOf(mChar).equalsIgnoreCase(" "));
    }
}
