/*
 * Builds the first registration step: a single e-mail field whose text canSubmit checks and
 * getContract wraps in a registration-initiate request.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.RegistrationInitiateContract;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class RegistrationEmailCard extends RegistrationCardBase {
    private EditText emailTv;
    private TextView emailError;

    public RegistrationEmailCard(BaseFragment baseFragment) {
        super(baseFragment);
    }

    /**
     * Empty input and an address rejected by Utils.isValidEmail both redden the field and show the
     * error view. Its text is 'Email is required' or a sample address; any other input returns
     * true.
     */
    @Override
    public boolean canSubmit() {
        String email = emailTv.getText().toString();
        if (NullChecker.isNullOrEmpty(email)) {
            emailTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            emailError.setVisibility(View.VISIBLE);
            emailError.setText("Email is required");
            return false;
        }
        if (!Utils.isValidEmail(email)) {
            emailTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            emailError.setVisibility(View.VISIBLE);
            emailError.setText("example@mail.com");
            return false;
        }

        return true;
    }

    /**
     * Builds a new request from the current text on each call.
     */
    @Override
    public ServiceContract getContract() {
        RegistrationInitiateContract contract = new RegistrationInitiateContract();
        contract.setEmail(emailTv.getText().toString());
        return contract;
    }

    @Override
    int getLayoutId() {
        return R.layout.registration_email_card;
    }

    @Override
    protected void init() {
        super.init();
        TextView emailLbl = (TextView) findViewById(R.id.enter_email_lbl);
        emailLbl.setTypeface(MainActivity.appFont_Bold);
        emailTv = (EditText) findViewById(R.id.enter_email_tf);
        emailTv.setTypeface(MainActivity.appFont_medium);
        emailTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Input passes through the e-mail filter from Utils and is capped at 100 characters.
        emailTv.setFilters(new InputFilter[]{Utils.getEmailFilter(), new InputFilter.LengthFilter(100)});
        emailTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        // canSubmit sets this view's text and visibility when the input fails.
        emailError = (TextView) findViewById(R.id.email_error);
    }
}
