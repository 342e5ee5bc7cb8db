/*
 * ReplacementTransformationMethod swaps each character found in getOriginal for the one at the
 * same place in getReplacement. Both arrays are empty here, so nothing is replaced and the field
 * shows its text unchanged. One shared instance is made on first use and handed to every caller.
 */
package com.mobile.tiaa.cref.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the text as it is, without the dots of a password: used for the remembered user name
 * (whose text already carries its "*****" mask) and when the eye icon reveals a password.
 */
public class UsernameTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] NONE = new char[0];
    private static UsernameTransformationMethod sInstance;

    public static UsernameTransformationMethod getInstance() {
        if (sInstance == null) {
            sInstance = new UsernameTransformationMethod();
        }
        return sInstance;
    }

    @Override
    protected char[] getOriginal() {
        return NONE;
    }

    @Override
    protected char[] getReplacement() {
        return NONE;
    }
}
