/*
 * Callback pair for showing a password strength result or hiding it again.
 */
package com.mobile.tiaa.cref.views;

import com.mobile.tiaa.cref.utils.PasswordStrengthValidator;

public interface LabelStatusCallback
{
    public void hideStrength();

    public void showStrength(PasswordStrengthValidator.PasswordStrength strength);
}
