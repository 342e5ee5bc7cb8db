/*
 * Collects the user's Social Security number and date of birth as one registration card and sends
 * them as a new RegistrationAccessContract. The birth date comes only from a date picker dialog; a
 * picked date is kept only if it is at least 18 years back, and it is stored as text in MM/dd/yyyy
 * form. canSubmit re-parses that text and checks the SSN, tinting bad fields red. showErrorMessage
 * reveals an error panel with tappable phone numbers and relabels the continue button. An eye icon
 * toggles the SSN field between masked and visible input.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.graphics.PorterDuff;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.RegistrationAccessContract;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DatePickerDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationSsnDobCard extends RegistrationCardBase {

    LinearLayout errorLayout;
    private EditText ssnField;
    private TextView dobField;
    LinearLayout dobLayout;
    /**
     * The same pattern with Locale.US is used for both formatting and parsing, so the text in
     * dobField parses back to the picked date.
     */
    private static String DATE_FORMAT = "MM/dd/yyyy";


    public RegistrationSsnDobCard(BaseFragment baseFragment) {
        super(baseFragment);

    }

    /**
     * Accepts exactly nine characters that include at least one digit; for example "123456789"
     * passes and a ten-character value fails at the length check.
     */
    private boolean isSSNValid(String SSN) {
        if (SSN.length() != 9) {
            return false;
        }
        Pattern numPattern = Pattern.compile(".*[0-9].*");
        Matcher numMatcher = numPattern.matcher(SSN);
        return numMatcher.matches();
    }

    // Valid only when the date is at least 18 years in the past.
    private boolean isDateValid(Date date) {
        // getDateFromString returns null for unparseable text, so null counts as invalid rather
        // than failing in compareTo.
        if (date == null) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        // Moves the current moment back 18 years; a date on or before that instant passes, a later
        // one fails.
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 18);
        return cal.getTime().compareTo(date) >= 0;
    }


    /**
     * Returns null instead of throwing when the text does not match MM/dd/yyyy, after logging the
     * parse message.
     */
    private Date getDateFromString(String textToConvert) {
        Date date;
        try {
            date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(textToConvert);
        } catch (ParseException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
            date = null;
        }
        return date;
    }

    private String formattedDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private void startDatePickerDialog() {
        hideKeyboard();
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        // The picker opens on the date already shown in the field.
        datePickerDialogFragment.setInitDate(getDateFromString(dobField.getText().toString()));
        datePickerDialogFragment.setListener(new DatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                if (isDateValid(date)) {
                    dobField.setText(formattedDate(date));
                    dobField.setTextColor(getResources().getColor(R.color.text_color_dark));
                } else {
                    // An invalid pick leaves the field unchanged and only shows a toast.
                    Toast.makeText(getContext(), "Please select a valid date", Toast.LENGTH_SHORT).show();
                }
            }
        });
        datePickerDialogFragment.show(baseFragment.getActivity().getFragmentManager(), "datePicker");
    }

    @Override
    public boolean canSubmit() {
        boolean isValid = true;
        // The SSN border goes red when empty or when isSSNValid rejects it; both fields are always
        // checked so each gets its tint.
        if (NullChecker.isNullOrEmpty(ssnField.getText().toString()) || !isSSNValid(ssnField.getText().toString())) {
            ssnField.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            isValid = false;
        } else {
            ssnField.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }

        // The DOB text is parsed again, so a value from the picker is re-checked against the
        // 18-year rule at submit time.
        if (NullChecker.isNullOrEmpty(dobField.getText().toString()) || !isDateValid(getDateFromString(dobField.getText().toString()))) {
            dobLayout.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            isValid = false;
        } else {
            dobLayout.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }
        return isValid;
    }

    @Override
    public ServiceContract getContract() {
        // A new contract each call, carrying the raw field text.
        RegistrationAccessContract request = new RegistrationAccessContract();
        request.setDob(dobField.getText().toString());
        request.setSsn(ssnField.getText().toString());
        return request;
    }

    @Override
    int getLayoutId() {
        return R.layout.registration_ss_dob_card;
    }

    @Override
    protected void init() {
        super.init();
        ssnField = (EditText) findViewById(R.id.enter_ss_tf);
        ssnField.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        ssnField.setTypeface(MainActivity.appFont_medium);

        dobField = (TextView) findViewById(R.id.enter_dob_tf);
        dobField.setTypeface(MainActivity.appFont_medium);
        dobLayout = (LinearLayout) findViewById(R.id.dob_layout);
        dobLayout.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        dobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePickerDialog();
            }
        });
        findViewById(R.id.ss_info_lbl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialogAnalytics();
                new InformationDialogFragment()
                        .setTitleResource(R.string.ssn_info_title)
                        .setMessageResource(R.string.ssn_info_body)
                        .setFullScreen(false)
                        .show(baseFragment.getActivity().getSupportFragmentManager(), "ssn_information");

            }
        });

        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);

        TextView tv = (TextView) findViewById(R.id.error_text);
        tv.setTypeface(MainActivity.appFont_medium);

        Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
        Utils.stripUnderlines(tv);

        final ImageView ssnMask = (ImageView) findViewById(R.id.ssn_mask);
        ssnMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the raw input-type value 144: on a match the field switches to
                // masked password text and the closed eye, otherwise to visible password input and
                // the open eye.
                if (ssnField.getInputType() == 144) {
                    ssnField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ssnMask.setImageResource(R.drawable.closed_eye);
                } else {
                    ssnField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ssnMask.setImageResource(R.drawable.open_eye);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                ssnField.setSelection(ssnField.getText().length());
            }
        });
    }

    @Override
    public void showErrorMessage(boolean show) {
        errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        ((Button) findViewById(R.id.continue_button)).setText(show ? "TRY AGAIN" : "NEXT");

        if (show) {
            errorAnalytics();
        }
    }

    private void errorAnalytics() {
        trackPage(R.string.sitecatalyst_register_ssndob_error);
    }

    private void infoDialogAnalytics() {
        trackPage(R.string.sitecatalyst_register_ssndob_ovrlay);
    }

}
