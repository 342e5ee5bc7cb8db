/*
 * Runs the personal-information card of the registration flow. It fills a greeting with the user's
 * name, lets the user pick an address country, a state or province and two phone prefixes from
 * popup lists, and changes the visible address fields and phone input patterns to suit the chosen
 * country type. The selections are kept in fields that the popup handlers, onCountryChange and the
 * two prefix setters all share. canSubmit checks the entries and tints each checked field red, or
 * back to the normal colour. getContract copies the entries into the single
 * RegistrationSubmitDetailsContract built in init, and the address section is hidden, unchecked
 * and not sent when the user already has a mailing address.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.faradaj.patternededittext.PatternedEditText;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.IntnlInfoDialog;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.model.CountryItem;
import com.mobile.tiaa.cref.model.RegistrationAccessContract;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.model.StateItem;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class RegistrationPersonalInfoCard extends RegistrationCardBase {

    EditText mAddress1Tv, mAddress2Tv, mAddress3Tv, mCityTv, mZipTv;
    TextView mIntnlInfoLbl, mSelectedCountryTv, mSelectedStateTv, mSelectedPriTv, mSelectedAltTv, mStateLbl, mZipLbl;
    PatternedEditText mPriTv, mAltTv;
    LinearLayout mAddress3Layout, mCityStateLayout;
    /**
     * mSelectedCountry is the address country, and the two prefix countries are chosen apart from
     * it. onCountryChange sets all three to the same country, so a later address-country pick
     * overwrites any prefix the user chose.
     */
    CountryItem mSelectedCountry, mSelectedPriPrefix, mSelectedAltPrefix;
    StateItem mSelectedState;
    /**
     * Comes from the access contract in init and stays false when that contract is null, so the
     * address section is then shown and required.
     */
    boolean hasaddress;
    /**
     * Created once in init, which stores the email, customer number and transaction id in it.
     * getContract fills the same object on each call, so getContract must not run before init.
     */
    RegistrationSubmitDetailsContract mContract;
    public RegistrationPersonalInfoCard(BaseFragment f) {
        super(f);
    }

    @Override
    int getLayoutId() {
        return R.layout.registration_personal_info_card;
    }

    @Override
    protected void init() {
        super.init();
        TextView contactLbl = (TextView)findViewById(R.id.contact_info_lbl);
        contactLbl.setTypeface(MainActivity.appFont_medium);
        // userInfo may be null. In that case the label keeps its layout text, hasaddress stays
        // false and the contract gets no identity fields.
        RegistrationAccessContract userInfo = TiaaCrefDataHandler.getInstance().getRegistrationAccessContract();
        if(userInfo != null){
            String userName = userInfo.getFirstName()+" "+userInfo.getLastName();
            // The resource string holds a {user} placeholder, which is replaced with first name, a
            // space and last name, for example "Jane Doe".
            String contactLblStr = getContext().getResources().getString(R.string.contact_info_enter_text).replace("{user}",userName);
            contactLbl.setText(contactLblStr);
            hasaddress = userInfo.isMailingAddrAvailable();
        }

        mIntnlInfoLbl = (TextView) findViewById(R.id.intnl_info_lbl);
        mIntnlInfoLbl.setTypeface(MainActivity.appFont_medium);
        // Hidden at first; onCountryChange shows it for INTNL and CANADA countries.
        mIntnlInfoLbl.setVisibility(View.GONE);

        mIntnlInfoLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntnlInfoDialog dialog = new IntnlInfoDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "intnlInfoPopup");
                trackPage(R.string.sitecatalyst_ss_webregistration_foreign_part);
            }
        });

        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        // A user who already has a mailing address never sees the address inputs.
        addressLayout.setVisibility(hasaddress ? View.GONE : View.VISIBLE);

        TextView mailingAddrLbl = (TextView) findViewById(R.id.mailing_addr_lbl);
        mailingAddrLbl.setTypeface(MainActivity.appFont_Bold);
        TextView country_lbl = (TextView) findViewById(R.id.country_lbl);
        country_lbl.setTypeface(MainActivity.appFont_medium);
        mSelectedCountryTv = (TextView) findViewById(R.id.selected_country_tv);
        mSelectedCountryTv.setTypeface(MainActivity.appFont_medium);
        mSelectedCountryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountrySelectionDropdown();
            }
        });
        // tiaa_primary_light is the normal tint of each input underline. canSubmit switches a
        // field to text_color_red when it fails and back to this colour when it passes.
        mSelectedCountryTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        TextView adress_1 = (TextView) findViewById(R.id.adress_1);
        adress_1.setTypeface(MainActivity.appFont_medium);
        TextView adress_2 = (TextView) findViewById(R.id.adress_2);
        adress_2.setTypeface(MainActivity.appFont_medium);
        TextView adress_3 = (TextView) findViewById(R.id.adress_3);
        adress_3.setTypeface(MainActivity.appFont_medium);

        mAddress1Tv = (EditText) findViewById(R.id.enter_address_1_tf);
        mAddress1Tv.setTypeface(MainActivity.appFont_medium);
        mAddress2Tv = (EditText) findViewById(R.id.enter_address_2_tf);
        mAddress2Tv.setTypeface(MainActivity.appFont_medium);

        mAddress3Tv = (EditText) findViewById(R.id.enter_address_3_tf);
        mAddress3Tv.setTypeface(MainActivity.appFont_medium);

        mAddress1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        mAddress2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        mAddress3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mAddress3Layout = (LinearLayout) findViewById(R.id.adress_3_layout);
        // These starting visibilities only hold until onCountryChange runs at the end of init,
        // where they are set again for the first country.
        mAddress3Layout.setVisibility(View.GONE);

        mCityStateLayout = (LinearLayout) findViewById(R.id.city_state_layout);
        mCityStateLayout.setVisibility(View.VISIBLE);

        TextView adress_city = (TextView) findViewById(R.id.adress_city);
        adress_city.setTypeface(MainActivity.appFont_medium);

        mCityTv = (EditText) findViewById(R.id.enter_address_city_tf);
        mCityTv.setTypeface(MainActivity.appFont_medium);
        mCityTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mStateLbl = (TextView) findViewById(R.id.state_lbl);
        mStateLbl.setTypeface(MainActivity.appFont_medium);
        mSelectedStateTv = (TextView) findViewById(R.id.selected_state_tv);
        mSelectedStateTv.setTypeface(MainActivity.appFont_medium);
        mSelectedStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDropdown();
            }
        });

        mSelectedStateTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mZipLbl = (TextView) findViewById(R.id.zip_lbl);
        mZipLbl.setTypeface(MainActivity.appFont_medium);
        mZipTv = (EditText) findViewById(R.id.enter_zip_tf);
        mZipTv.setTypeface(MainActivity.appFont_medium);
        mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        TextView primary_lbl = (TextView) findViewById(R.id.primary_lbl);
        primary_lbl.setTypeface(MainActivity.appFont_medium);
        TextView alternate_lbl = (TextView) findViewById(R.id.alternate_lbl);
        alternate_lbl.setTypeface(MainActivity.appFont_medium);

        mPriTv = (PatternedEditText) findViewById(R.id.enter_primary_tf);
        mPriTv.setTypeface(MainActivity.appFont_medium);
        mPriTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mAltTv = (PatternedEditText) findViewById(R.id.enter_alternate_tf);
        mAltTv.setTypeface(MainActivity.appFont_medium);
        mAltTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mSelectedPriTv = (TextView) findViewById(R.id.selected_pre_pri_tv);
        mSelectedPriTv.setTypeface(MainActivity.appFont_medium);
        mSelectedPriTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mSelectedAltTv = (TextView) findViewById(R.id.selected_pre_alt_tv);
        mSelectedAltTv.setTypeface(MainActivity.appFont_medium);
        mSelectedAltTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mSelectedPriTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix field is read when the click happens, not when the listener is made,
                // so the popup marks the prefix selected at that moment.
                showPrefixDropdown(mSelectedPriTv, mSelectedPriPrefix);
            }
        });
        mSelectedAltTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrefixDropdown(mSelectedAltTv, mSelectedAltPrefix);
            }
        });

        // The first country in the handler's list becomes the default. An empty list makes get(0)
        // throw, so init needs at least one country. Every view used by onCountryChange has to be
        // looked up before this call.
        ArrayList<CountryItem> countriesList = TiaaCrefDataHandler.getInstance().getCountries();
        onCountryChange(countriesList.get(0));
        mContract = new RegistrationSubmitDetailsContract();
        if(userInfo != null) {
            mContract.setEmail(userInfo.getEmail());
            mContract.setCustomerNumber(userInfo.getCustomerNumber());
            mContract.setTransactionId(userInfo.getTransactionId());
        }
    }

    /**
     * Adds one row for a country to the dropdown. The row is drawn in blue_light when it equals
     * the current address country. Tapping it closes the popup and runs onCountryChange, which
     * also resets both phone prefixes and clears the typed numbers.
     */
    private void populateContrySelectionPopup(final CountryItem country, LayoutInflater inflater, LinearLayout layout, final PopupWindow window) {
        View popupItem = inflater.inflate(R.layout.popup_message_more_overflow_item, null);
        TextView optionTv = (TextView) popupItem.findViewById(R.id.overflow_option);
        optionTv.setText(country.getName());
        optionTv.setTypeface(MainActivity.appFont_medium);
        if(country.equals(mSelectedCountry))
            optionTv.setTextColor(getResources().getColor(R.color.blue_light));

        layout.addView(popupItem);

        popupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                onCountryChange(country);
            }
        });
    }

    /**
     * Adds one row for a state or province. Tapping it sets only mSelectedState and its label, and
     * leaves the country and phone fields as they are. The current state is drawn in blue_light.
     */
    private void populateStateSelectionPopup(final StateItem state, LayoutInflater inflater, LinearLayout layout, final PopupWindow window) {
        View popupItem = inflater.inflate(R.layout.popup_message_more_overflow_item, null);
        TextView optionTv = (TextView) popupItem.findViewById(R.id.overflow_option);
        optionTv.setText(state.getName());
        optionTv.setTypeface(MainActivity.appFont_medium);
        if(state.equals(mSelectedState))
            optionTv.setTextColor(getResources().getColor(R.color.blue_light));

        layout.addView(popupItem);

        popupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                mSelectedState = state;
                mSelectedStateTv.setText(state.getName());
            }
        });
    }

    private void showCountrySelectionDropdown() {
        // The anonymous PopupWindowHelper subclass is anchored to the country label. Its
        // viewIsReady override gets the inflated popup_dropdown_scroll view and fills
        // content_layout with one row per country. A null or empty list leaves the popup with no
        // rows.
        new PopupWindowHelper(getActivity(), R.layout.popup_dropdown_scroll, mSelectedCountryTv, Gravity.START | Gravity.TOP) {
            @Override
            public void viewIsReady(View view, final PopupWindow window) {
                ArrayList<CountryItem> countries = TiaaCrefDataHandler.getInstance().getCountries();
                LinearLayout lComplaintClaims = (LinearLayout) view.findViewById(R.id.content_layout);

                LayoutInflater inflater = (LayoutInflater) RegistrationPersonalInfoCard.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (!NullChecker.isNullOrEmpty(countries)) {
                    for (CountryItem country : countries) {
                        populateContrySelectionPopup(country, inflater, lComplaintClaims,
                                window);
                    }
                }
            }
        };
    }

    private void showStateDropdown() {
        new PopupWindowHelper(getActivity(), R.layout.popup_dropdown_scroll, mSelectedStateTv, Gravity.START | Gravity.TOP) {
            @Override
            public void viewIsReady(final View view, final PopupWindow window) {
                ArrayList<StateItem> states;
                // A DOMESTIC country lists states, and every other type lists provinces. This is
                // why onCountryChange clears the chosen state when the country type changes,
                // because the old item would not be in the new list.
                if(mSelectedCountry.getCountryType() == CountryItem.CountryType.DOMESTIC)
                    states = TiaaCrefDataHandler.getInstance().getStates();
                else
                    states = TiaaCrefDataHandler.getInstance().getProvinces();
                LinearLayout lComplaintClaims = (LinearLayout) view.findViewById(R.id.content_layout);

                LayoutInflater inflater = (LayoutInflater) RegistrationPersonalInfoCard.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (!NullChecker.isNullOrEmpty(states)) {
                    for (StateItem country : states) {
                        populateStateSelectionPopup(country, inflater, lComplaintClaims,
                                window);
                    }
                }
            }
        };
    }

    /**
     * Shared by both phone prefixes. preTextView is the anchor and later tells which prefix to
     * set, and selectedCountryItem only decides which row is highlighted.
     */
    private void showPrefixDropdown(final TextView preTextView, final CountryItem selectedCountryItem) {
        new PopupWindowHelper(getActivity(), R.layout.popup_dropdown_scroll, preTextView, Gravity.START | Gravity.TOP) {
            @Override
            public void viewIsReady(final View view, final PopupWindow window) {
                ArrayList<CountryItem> countries = TiaaCrefDataHandler.getInstance().getCountries();
                LinearLayout lComplaintClaims = (LinearLayout) view.findViewById(R.id.content_layout);

                LayoutInflater inflater = (LayoutInflater) RegistrationPersonalInfoCard.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (!NullChecker.isNullOrEmpty(countries)) {
                    for (CountryItem country : countries) {
                        populatePrefixPopup(country, inflater, lComplaintClaims,
                                selectedCountryItem, preTextView, window);
                    }
                }
            }
        };
    }

    private void populatePrefixPopup(final CountryItem country, LayoutInflater inflater, LinearLayout layout, CountryItem selectedCountryItem, final TextView preTextView, final PopupWindow window) {
        View popupItem = inflater.inflate(R.layout.popup_message_more_overflow_item, null);
        TextView optionTv = (TextView) popupItem.findViewById(R.id.overflow_option);
        optionTv.setText(country.getName());
        optionTv.setTypeface(MainActivity.appFont_medium);
        if(country.equals(selectedCountryItem))
            optionTv.setTextColor(getResources().getColor(R.color.blue_light));

        layout.addView(popupItem);

        popupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                // The two labels are compared by reference. Any label other than mSelectedPriTv
                // sets the alternate prefix.
                if(preTextView == mSelectedPriTv)
                    setPrimaryPrefix(country);
                else
                    setAltternatePrefix(country);
            }
        });
    }

    /**
     * Clears the typed number before changing the pattern, so digits typed in one format do not
     * carry over into the other. A DOMESTIC country shows its code and a 3-3-4 pattern of ten
     * digits. Any other type also shows the calling code and allows twelve plain digits.
     */
    public void setPrimaryPrefix(CountryItem country){
        mPriTv.setText("");
        mSelectedPriPrefix = country;
        if (country.getCountryType() == CountryItem.CountryType.DOMESTIC){
            mSelectedPriTv.setText(country.getCode()+"# ");
            mPriTv.setPattern("###-###-####");
            mPriTv.setHint("###-###-####");
        } else {
            mSelectedPriTv.setText(country.getCode()+"# "+country.getCallingCode());
            mPriTv.setPattern("############");
            mPriTv.setHint("digits only");
        }
    }

    /**
     * Works the same way as setPrimaryPrefix, but for the alternate number and its label.
     */
    public void setAltternatePrefix(CountryItem country){
        mSelectedAltPrefix = country;
        mAltTv.setText("");
        if (country.getCountryType() == CountryItem.CountryType.DOMESTIC){
            mSelectedAltTv.setText(country.getCode()+"# ");
            mAltTv.setPattern("###-###-####");
            mAltTv.setHint("###-###-####");
        }else {
            mSelectedAltTv.setText(country.getCode()+"# "+country.getCallingCode());
            mAltTv.setPattern("############");
            mAltTv.setHint("digits only");
        }
    }

    /**
     * Resets both phone prefixes to the address country, which also clears any phone numbers
     * already typed. It then shows the address fields for that country type. The selected state is
     * cleared when the country type changes.
     */
    public void onCountryChange(CountryItem country){
        // On the first call from init there is no previous country, so nothing is cleared. Moving
        // from a DOMESTIC to a CANADA country clears the state, while moving between two DOMESTIC
        // countries keeps it.
        if(mSelectedCountry != null && mSelectedCountry.getCountryType() != country.getCountryType()) {
            mSelectedState = null;
            mSelectedStateTv.setText("");
        }
        mSelectedCountry = country;
        mSelectedCountryTv.setText(country.getName());

        setPrimaryPrefix(country);
        setAltternatePrefix(country);

        CountryItem.CountryType countryType = country.getCountryType();
        if(countryType == CountryItem.CountryType.INTNL) {
            mIntnlInfoLbl.setVisibility(View.VISIBLE);
            mAddress3Layout.setVisibility(View.VISIBLE);
            mCityStateLayout.setVisibility(View.GONE);
        } else {
            mIntnlInfoLbl.setVisibility(View.GONE);
            mAddress3Layout.setVisibility(View.GONE);
            mCityStateLayout.setVisibility(View.VISIBLE);
            if(countryType == CountryItem.CountryType.CANADA) {
                mIntnlInfoLbl.setVisibility(View.VISIBLE);
                mStateLbl.setText("*Province");
                mZipLbl.setText("*Postal Code");
            } else {
                mStateLbl.setText("*State");
                mZipLbl.setText("*Zip");
            }
        }
    }

    @Override
    public boolean canSubmit() {
        boolean valid = true;
        if(!hasaddress) {
            {
                if (NullChecker.isNullOrEmpty(mAddress1Tv.getText().toString())) {
                    valid = false;
                    mAddress1Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                } else
                    mAddress1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            }

            // mSelectedCountry is always set by the time this runs, because init calls
            // onCountryChange. City, state and zip are checked only for non-INTNL countries, which
            // matches the fields shown there.
            CountryItem.CountryType countryType = mSelectedCountry.getCountryType();
            if (countryType != CountryItem.CountryType.INTNL) {
                if (NullChecker.isNullOrEmpty(mCityTv.getText().toString())) {
                    valid = false;
                    mCityTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                } else
                    mCityTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

                if (mSelectedState == null) {
                    valid = false;
                    mSelectedStateTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                } else
                    mSelectedStateTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

                if (NullChecker.isNullOrEmpty(mZipTv.getText().toString())) {
                    valid = false;
                    mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                } else {
                    String zipCode = mZipTv.getText().toString();
                    // The flag is true only for DOMESTIC. It is false for CANADA, because INTNL
                    // never reaches this point, so Utils.isValidZip is told which format applies.
                    if (!Utils.isValidZip(zipCode, countryType == CountryItem.CountryType.DOMESTIC)) {
                        mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                        valid = false;
                    } else
                        mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        // The primary number is required. It is checked through getRawText, the same value
        // getContract sends.
        if (NullChecker.isNullOrEmpty(mPriTv.getRawText().toString())) {
            valid = false;
            mPriTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
        } else {
            if(!Utils.isValidPhone(mPriTv.getRawText().toString())) {
                mPriTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                valid = false;
            } else
                mPriTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }

        // The alternate number is optional. An empty value passes and its tint is left untouched,
        // and a non-empty value must pass the same phone check as the primary.
        if (!NullChecker.isNullOrEmpty(mAltTv.getRawText().toString())) {
            if(!Utils.isValidPhone(mAltTv.getRawText().toString())) {
                mAltTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                valid = false;
            }else
                mAltTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }

        return valid;
    }

    @Override
    public ServiceContract getContract() {
        // The flag is always sent. Address values are written only when the user had no mailing
        // address, so a user with an address sends only phones and the identity fields set in
        // init.
        mContract.setIsMailingAddrAvailable(hasaddress);
        if(!hasaddress) {
            mContract.setAddressCountry(mSelectedCountry);
            CountryItem.CountryType countryType = mSelectedCountry.getCountryType();
            mContract.setAddressLine1(mAddress1Tv.getText().toString());
            mContract.setAddressLine2(mAddress2Tv.getText().toString());
            // CANADA counts as international here, together with INTNL. Only DOMESTIC gives false.
            mContract.setIsInternationalUser(countryType != CountryItem.CountryType.DOMESTIC);
            if (countryType == CountryItem.CountryType.INTNL) {
                mContract.setAddressLine3(mAddress3Tv.getText().toString());
                mContract.setCity("");
                mContract.setStateItem(null);
                mContract.setZip("");
            } else {
                mContract.setAddressLine3("");
                mContract.setCity(mCityTv.getText().toString());
                mContract.setStateItem(mSelectedState);
                mContract.setZip(mZipTv.getText().toString());
                mContract.setStateItem(mSelectedState);
            }
        }
        // The primary phone and its prefix country are always sent. The alternate pair is added
        // only when an alternate number was typed.
        mContract.setPhone(mPriTv.getRawText().toString());
        mContract.setPhonePrefixCountry(mSelectedPriPrefix);
        if(!NullChecker.isNullOrEmpty(mAltTv.getRawText().toString())) {
            mContract.setAltPhone(mAltTv.getRawText().toString());
            mContract.setAltPhonePrefixCountry(mSelectedAltPrefix);
        }
        return mContract;
    }
}
