package com.mobile.tiaa.cref.filters;

import android.text.InputFilter;
import android.text.Spanned;

import com.mobile.tiaa.cref.utils.FilterUtil;
import com.mobile.tiaa.cref.utils.Utils;

/**
 * Only characters allowed in file names are accepted.
 */
public class CommRenameInputFilter implements InputFilter {

    /**
     * Holds an InputFilter that scans an input string for invalid characters.
     * @return {@link CharSequence}
     */
    @Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		boolean someSourceAllowed = true;
		int length = end - start;
		StringBuilder builder = new StringBuilder(length);

        //Scan string for valid characters
		for (int i = start; i < end; i++) {
			char mChar = source.charAt(i);
			// Utils.isAllowedCharacterFileName decides which characters pass. Rejected ones are
			// left out of the builder.
			if (Utils.isAllowedCharacterFileName(mChar)) {
				builder.append(mChar);
			} else {
				someSourceAllowed = false;
			}
		}

        //Returns a substring of the string if the source is illegal or NULL (accept the original string)
		return FilterUtil.keepOriginal(someSourceAllowed, source, builder, start);
	}
}
