/*
 * Builds the credentials step of registration: a user id field, a password field and a
 * confirmation field that stays hidden until the password passes its rules. Text watchers rerun
 * checkUserId, checkPassword and checkConfPassword on each edit, and each of these shows or hides
 * one hint TextView per rule. Editor-action and focus listeners call the onXDoneEditing methods,
 * which colour each field's underline red or light primary and move focus forward. canSubmit
 * reruns every check to give the final answer. getContract stores the id and password in the
 * shared submit-details contract and returns a user id status request.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.model.RegistrationUserIdStatusContract;
import com.mobile.tiaa.cref.utils.CONSTANTS;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.PasswordStrengthValidator;
import com.mobile.tiaa.cref.utils.Utils;

public class RegistrationCredentialsCard extends RegistrationCardBase {

    EditText mUserIdTv, mPasswordTv, mPasswordConfTv;
    TextView uidConstraint1, uidConstraint2;
    LinearLayout mPasswordConstraintLayout, mPasswordConfLayout;
    TextView pwCnstLength, pwCnstLowercase, pwCnstUppercase, pwCnstNumber, pwCnstSpclChar, pwCnstUserId, pwCnstMatch;
    /**
     * Each flag is set when the keyboard action has just validated its field, so the focus loss
     * that follows skips a second validation. The focus listener clears the flag again.
     */
    private boolean isUIDIMEDone = false;
    private boolean isPassIMEDone = false;
    private boolean isPassConfIMEDone = false;

    public RegistrationCredentialsCard(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Fails on empty input or on text that differs from the password field. On failure the field
     * turns red and the match hint shows; on success the field turns light and the hint hides.
     */
    private boolean checkConfPassword(String confPass) {
        boolean allChecksPass = true;
        if (NullChecker.isNullOrEmpty(confPass)) {
            allChecksPass = false;
        } else if (!passwordsMatch(mPasswordTv.getText().toString(), confPass)) {
            allChecksPass = false;
        }
        if (allChecksPass) {
            mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            pwCnstMatch.setVisibility(GONE);
        } else {
            mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            pwCnstMatch.setVisibility(VISIBLE);
        }
        return allChecksPass;
    }

    /**
     * A null argument means the password field is read directly. Empty input returns false without
     * touching any hint. Each rule sets its own hint independently, so all broken rules show at
     * once.
     */
    private boolean checkPassword(String passString) {

        boolean allChecksPass = true;
        String mPass;
        if (passString != null) {
            mPass = passString;
        } else {
            mPass = mPasswordTv.getText().toString();
        }

        if (NullChecker.isNullOrEmpty(mPass))
            return false;

        if (mPass.length() < CONSTANTS.PASS_MIN_LENGTH || mPass.length() > CONSTANTS.PASS_MAX_LENGTH) {
            pwCnstLength.setVisibility(VISIBLE);
            allChecksPass = false;
        } else {
            pwCnstLength.setVisibility(GONE);
        }

        // The upper case, lower case and digit rules each need one such character anywhere in the
        // text; 'abc123' fails only the upper case rule.
        if (!mPass.matches(".*[A-Z].*")) {
            pwCnstUppercase.setVisibility(VISIBLE);
            allChecksPass = false;

        } else pwCnstUppercase.setVisibility(GONE);


        if (!mPass.matches(".*[a-z].*")) {
            pwCnstLowercase.setVisibility(VISIBLE);
            allChecksPass = false;
        } else pwCnstLowercase.setVisibility(GONE);


        if (!mPass.matches(".*[0-9].*")) {
            pwCnstNumber.setVisibility(VISIBLE);
            allChecksPass = false;
        } else pwCnstNumber.setVisibility(GONE);

        // Fails when the text holds anything but ASCII letters and digits, so 'Abc12!' shows the
        // special character hint.
        if (!mPass.matches("^[a-zA-Z0-9]*$")) {
            pwCnstSpclChar.setVisibility(VISIBLE);
            allChecksPass = false;

        } else pwCnstSpclChar.setVisibility(GONE);


        // A case-insensitive substring test against the current user id, skipped when the id is
        // empty. For example, password 'XyUser12' with id 'user1' shows the user id hint.
        if (!NullChecker.isNullOrEmpty(mUserIdTv.getText().toString()) && mPass.toLowerCase().contains(mUserIdTv.getText().toString().toLowerCase())) {
            pwCnstUserId.setVisibility(VISIBLE);
            allChecksPass = false;
        } else pwCnstUserId.setVisibility(GONE);

        return allChecksPass;
    }


    /**
     * uidConstraint1 covers length and allowed characters together, and uidConstraint2 covers the
     * first-letter rule. Empty input shows both hints and returns at once.
     */
    private boolean checkUserId(String userIdStr) {
        boolean allChecksPass = true;
        boolean setVisibility = false;
        if (NullChecker.isNullOrEmpty(userIdStr)) {
            uidConstraint1.setVisibility(View.VISIBLE);
            uidConstraint2.setVisibility(View.VISIBLE);
            return false;
        }
        // 6 to 20 chars
        if (userIdStr.length() < CONSTANTS.UID_MIN_LENGTH || userIdStr.length() > CONSTANTS.UID_MAX_LENGTH) {
            allChecksPass = false;
            setVisibility = true;

        }
        //starts with alphabet
        char first = userIdStr.toCharArray()[0];

        // Only the first character is tested here. '9user_x' fails this rule, so uidConstraint2
        // shows, and its underscore then fails the character rule, so uidConstraint1 shows too.
        boolean isFirstAlphabet = String.format("%c", first).matches("^[A-Za-z].*$");
        if (!isFirstAlphabet) {
            allChecksPass = false;
            uidConstraint2.setVisibility(View.VISIBLE);
        } else {
            uidConstraint2.setVisibility(View.GONE);
        }
        //only letters & numbers
        boolean hasAlphaNumericChar = userIdStr.matches("^[a-zA-Z0-9]*$");
        if (!hasAlphaNumericChar) {
            allChecksPass = false;
            setVisibility = true;

        }

        // Set once, after both the length and the character tests, so passing one test cannot hide
        // a failure of the other.
        uidConstraint1.setVisibility(setVisibility ? View.VISIBLE : View.GONE);


        return allChecksPass;
    }


    /**
     * On a match, focus moves to the continue button and the confirm-password page view is
     * reported. A mismatch only turns the field red.
     */
    private void onPasswordConfDoneEditing() {
        if (passwordsMatch(mPasswordTv.getText().toString(), mPasswordConfTv.getText().toString())) {
            mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            findViewById(R.id.continue_button).requestFocus();
            trackPage(R.string.sitecatalyst_ss_webregistration_conf_pass);
        } else {
            mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Advances only when every rule passes and PasswordStrengthValidator rates the text strong. It
     * then greys the hints, swaps the constraint list for the strength layout, and shows and
     * focuses the confirmation field. A rule failure reddens the field and its hints; a password
     * that passes the rules but is not rated strong changes nothing here.
     */
    private void onPasswordDoneEditing() {
        if (!checkPassword(null)) {
            highlightPasswordErrors(true);
        } else {
            if (PasswordStrengthValidator.validate(mPasswordTv.getText().toString()) == PasswordStrengthValidator.PasswordStrength.STRENGTH_STRONG) {
                highlightPasswordErrors(false);

                findViewById(R.id.password_strength_layout).setVisibility(VISIBLE);
                mPasswordConstraintLayout.setVisibility(GONE);
                mPasswordConfLayout.setVisibility(VISIBLE);
                mPasswordConfTv.requestFocus();

            }
        }
    }

    /**
     * A valid id moves focus on to the password field; either way the underline is recoloured.
     */
    private void onUIDDoneEditing() {
        if (checkUserId(mUserIdTv.getText().toString())) {
            mPasswordTv.requestFocus();
            mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        } else {
            mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * compareTo returns zero only for identical strings, so the match is exact and case-sensitive:
     * 'Abc1' and 'abc1' differ.
     */
    private boolean passwordsMatch(String pass, String confPass) {
        int sameStringReturnValue = 0;
        return pass.compareTo(confPass) == sameStringReturnValue;
    }

    /**
     * Reruns all three checks so every field shows its current state. The user id is coloured
     * before the empty-password early return, so it is still marked when the password is empty.
     */
    @Override
    public boolean canSubmit() {
        boolean userIdCheck = checkUserId(mUserIdTv.getText().toString());

        if (!userIdCheck) {
            mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
        } else {
            mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }

        String password = mPasswordTv.getText().toString();
        if (NullChecker.isNullOrEmpty(password)) {
            return false;
        }

        boolean passCheck = checkPassword(null);
        if (!passCheck) {
            highlightPasswordErrors(true);
            mPasswordConstraintLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.password_strength_layout).setVisibility(GONE);
        } else {
            mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            findViewById(R.id.password_strength_layout).setVisibility(VISIBLE);

        }
        // If the confirmation field is still hidden, this call reveals it, focuses it and fails,
        // so a later submit is needed once it is filled.
        boolean passConfcheck = true;
        if (mPasswordConfLayout.getVisibility() != VISIBLE) {
            passConfcheck = false;
            mPasswordConfLayout.setVisibility(VISIBLE);
            mPasswordConfTv.requestFocus();
        }
        // Runs even when the layout was only just revealed, so an empty confirmation turns red and
        // shows the match hint.
        if (!checkConfPassword(mPasswordConfTv.getText().toString())) {
            passConfcheck = false;
        } else {
            mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }
        return userIdCheck && passCheck && passConfcheck;
    }


    @Override
    public void showErrorMessage(String error) {

        // Marks the user id field red and shows the userid_status view.
        mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.userid_status).setVisibility(View.VISIBLE);

    }

    /**
     * Stores the id and password in the submit-details contract held by the TiaaCrefDataHandler
     * singleton. The object returned is a new status request carrying only the user id.
     */
    @Override
    public ServiceContract getContract() {
        RegistrationSubmitDetailsContract serviceConract = TiaaCrefDataHandler.getInstance().getRegistrationSubmitDetailsContract();
        serviceConract.setUserId(mUserIdTv.getText().toString());
        serviceConract.setPassword(mPasswordTv.getText().toString());
        RegistrationUserIdStatusContract statusContract = new RegistrationUserIdStatusContract();
        statusContract.setUserId(mUserIdTv.getText().toString());
        return statusContract;
    }

    @Override
    int getLayoutId() {
        return R.layout.registration_credentials_card;
    }

    /**
     * true paints the password field and every TextView child of the constraint list red. false
     * paints the field light and the children disabled grey, and makes every child visible, so the
     * whole rule list shows again.
     */
    public void highlightPasswordErrors(boolean highl) {
        if (highl) {
            mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
        } else {
            mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }
        for (int i = 0; i < mPasswordConstraintLayout.getChildCount(); i++) {
            View v = mPasswordConstraintLayout.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = ((TextView) v);
                if (highl) {
                    tv.setTextColor(getResources().getColor(R.color.text_color_red));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.common_signin_btn_dark_text_disabled));
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void init() {
        // The view lookups below must come after super.init, which inflates the layout they live
        // in.
        super.init();
        TextView createCreds = (TextView) findViewById(R.id.create_creds_lbl);
        createCreds.setTypeface(MainActivity.appFont_Bold);

        uidConstraint1 = (TextView) findViewById(R.id.uid_cnstraint_one);
        uidConstraint1.setTypeface(MainActivity.appFont_medium);

        uidConstraint2 = (TextView) findViewById(R.id.uid_cnstraint_two);
        uidConstraint2.setTypeface(MainActivity.appFont_medium);

        mUserIdTv = (EditText) findViewById(R.id.enter_userid_tf);
        mUserIdTv.setTypeface(MainActivity.appFont_medium);
        mUserIdTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mPasswordTv = (EditText) findViewById(R.id.enter_pass_tf);
        mPasswordTv.setTypeface(MainActivity.appFont_medium);
        mPasswordConfTv = (EditText) findViewById(R.id.enter_conf_pass_tf);
        mPasswordConfTv.setTypeface(MainActivity.appFont_medium);


        mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        // The user id field gets the Utils alphanumeric filter and a 20-character cap. The
        // password field gets only the 20-character cap, and the confirmation field only the
        // alphanumeric filter.
        mUserIdTv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter(), new InputFilter.LengthFilter(20)});
        mPasswordTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mPasswordConfTv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter()});
        mUserIdTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkUserId(s.toString());
            }
        });

        mPasswordTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the strength layout and brings back the constraint list, undoing
                // what onPasswordDoneEditing showed.
                findViewById(R.id.password_strength_layout).setVisibility(GONE);
                mPasswordConstraintLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field shows every rule in grey rather than marking them as failures.
                if (NullChecker.isNullOrEmpty(s.toString())) {
                    highlightPasswordErrors(false);
                } else {
                    checkPassword(s.toString());
                }
            }
        });

        mPasswordConfTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkConfPassword(s.toString());
            }
        });


        pwCnstLength = (TextView) findViewById(R.id.tv_one);
        pwCnstUppercase = (TextView) findViewById(R.id.tv_two);
        pwCnstLowercase = (TextView) findViewById(R.id.tv_three);
        pwCnstNumber = (TextView) findViewById(R.id.tv_four);
        pwCnstSpclChar = (TextView) findViewById(R.id.tv_five);
        pwCnstUserId = (TextView) findViewById(R.id.tv_six);
        pwCnstMatch = (TextView) findViewById(R.id.tv_seven);
        pwCnstMatch.setTypeface(MainActivity.appFont_medium);
        mPasswordConfLayout = (LinearLayout) findViewById(R.id.confirm_password_layout);
        // Stays hidden until onPasswordDoneEditing or canSubmit reveals it.
        mPasswordConfLayout.setVisibility(View.GONE);


        mPasswordConstraintLayout = (LinearLayout) findViewById(R.id.password_constrain_layout);

        for (int i = 0; i < mPasswordConstraintLayout.getChildCount(); i++) {
            View v = mPasswordConstraintLayout.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(MainActivity.appFont_medium);
            }
        }

        mUserIdTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next validates at once and sets the flag; returning false lets the default
                // action still move focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    isUIDIMEDone = true;
                    onUIDDoneEditing();
                }
                return false;
            }
        });
        mUserIdTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates on focus loss unless Next just did. The flag is cleared either way, so
                // the next focus loss validates again.
                if (!hasFocus) {
                    if (!isUIDIMEDone)
                        onUIDDoneEditing();
                    isUIDIMEDone = false;
                }
            }
        });
        mPasswordTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    isPassIMEDone = true;

                    onPasswordDoneEditing();
                }
                return false;
            }
        });
        mPasswordTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isPassIMEDone)
                        onPasswordDoneEditing();
                    isPassIMEDone = false;
                }

            }
        });
        mPasswordConfTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The confirmation field reacts to the Done action rather than Next.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    isPassConfIMEDone = true;
                    onPasswordConfDoneEditing();
                }
                return false;
            }
        });
        mPasswordConfTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isPassConfIMEDone)
                        onPasswordConfDoneEditing();
                    isPassConfIMEDone = false;
                }

            }
        });

    }
}
