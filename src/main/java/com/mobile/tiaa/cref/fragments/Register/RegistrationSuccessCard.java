/*
 * Shows the last registration card, greeting the user by the first and last name stored in the
 * RegistrationAccessContract held by the data handler.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.RegistrationAccessContract;

public class RegistrationSuccessCard extends RegistrationCardBase {

    public RegistrationSuccessCard(BaseFragment baseFragment) {
        super(baseFragment);

    }

    /**
     * Always submittable, and getContract returns null because this card sends nothing.
     */
    @Override
    public boolean canSubmit() {
        return true;
    }

    @Override
    public ServiceContract getContract() {
        return null;
    }

    @Override
    int getLayoutId() {
        return R.layout.registration_success_card;
    }

    @Override
    protected void init() {
        super.init();
        ((TextView)findViewById(R.id.success_title)).setTypeface(MainActivity.appFont_Bold);

        // Reads the stored access contract at init time, so the name must already be set there
        // before this card is built.
        RegistrationAccessContract registrationAccessContract = TiaaCrefDataHandler.getInstance().getRegistrationAccessContract();
        ((TextView)findViewById(R.id.success_title)).setText("Welcome " + registrationAccessContract.getFirstName() + " " +registrationAccessContract.getLastName());
        ((TextView)findViewById(R.id.success_title_1)).setTypeface(MainActivity.appFont_Bold);
        ((TextView)findViewById(R.id.success_body)).setTypeface(MainActivity.appFont_medium);

    }


}
