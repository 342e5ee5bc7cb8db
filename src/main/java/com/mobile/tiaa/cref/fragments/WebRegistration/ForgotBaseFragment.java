/*
 * Provides the shared base for the forgot-credential and web registration screens. It sets the
 * inherited analytics override flag before the base onCreate, defines title constants, masks email
 * addresses and shows error or success dialogs through one notification fragment. Unexpected
 * errors are sent back to the username screen.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.os.Bundle;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.fragments.Dialog.ErrorNotificationDialogFragment;
import com.mobile.tiaa.cref.fragments.Login.LoginBaseFragment;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotBaseFragment extends LoginBaseFragment {
    public static final String EMAIL = "Email Address";
    public static final String TEXT_MESSAGE = "Text Message";
    public static final String CONFIRM_IDENTITY = "Confirm your identity";
    public static final String RESET_PASSWORD = "Reset Password";
    public static String TITLE = "Forgot your User ID?";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The flag is set before super.onCreate so the base class sees it during creation.
        ANALYTICS_OVERRIDE_V2 = true;

        super.onCreate(savedInstanceState);

    }


    @Override
    protected int InnerFragmentName() {
        // Returns 0, so subclasses either inflate their own layouts or override this method.
        return 0;
    }

    public void goBack() {
        (getActivity()).onBackPressed();
    }


    public String maskEmail(String email) {
        String mask = "";
        Pattern p = Pattern.compile("\\w{2}(.*)@");
        Matcher m = p.matcher(email);
        if (m.find()) {
            String inner = m.group(1);
            char[] charArray = new char[inner.length()];
            Arrays.fill(charArray, '*');
            mask = email.replace(inner, String.valueOf(charArray));
        }
        return mask;
    }

    /**
     * Shows an error-styled dialog with automatic tagging turned off, under the tag
     * "error_message".
     */
    public void showErrorMessageDialog(String title, String body) {
        ErrorNotificationDialogFragment errorMessageDialog = new ErrorNotificationDialogFragment();
        errorMessageDialog.setAutoTagging(false);
        errorMessageDialog.isError(true);
        errorMessageDialog.setTitleText(title);
        errorMessageDialog.setBodyText(body);
        errorMessageDialog.show(getFragmentManager(), "error_message");
    }

    /**
     * Same as the error dialog, but not error-styled and tagged "success_message".
     */
    public void showSuccessMessageDialog(String title, String body) {
        ErrorNotificationDialogFragment errorMessageDialog = new ErrorNotificationDialogFragment();
        errorMessageDialog.isError(false);
        errorMessageDialog.setAutoTagging(false);
        errorMessageDialog.setTitleText(title);
        errorMessageDialog.setBodyText(body);
        errorMessageDialog.show(getFragmentManager(), "success_message");
    }

    @Override
    protected void startUnexpectedError() {
        ((MainActivity)getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
        startUsernameFragment(false);
    }
}
