/*
 * Shows and edits a user's communication preferences together with the email and mailing address
 * on record. On view creation it reuses cached contact details or fetches them, and it fetches
 * preference categories and then the preferences themselves. Every response comes back through
 * onReceiveEventCallback, which chains the next request and repaints. Preferences are grouped by
 * category into toggle rows that edit a clone of the fetched contract, while the unedited original
 * serves as the baseline for detecting changes. Submitting first posts the clone for a rules
 * check, may offer recommended changes, then puts the clone and refetches on success.
 */
package com.mobile.tiaa.cref.fragments.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST.REQ_ID;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.ActionDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.ErrorNotificationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.MaterialErrorDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.PersonalInfoMissingDialog;
import com.mobile.tiaa.cref.helpers.GoGreenHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager.STATUS;
import com.mobile.tiaa.cref.model.ContactDetailsContract;
import com.mobile.tiaa.cref.model.OnUpdateRulesContract;
import com.mobile.tiaa.cref.model.PreferenceCategoryContract;
import com.mobile.tiaa.cref.model.UPCContract;
import com.mobile.tiaa.cref.model.upc.AllowedValue;
import com.mobile.tiaa.cref.model.upc.PartyPreference;
import com.mobile.tiaa.cref.model.upc.PreferenceCategory;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.MultiStateToggleButton;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.ToggleButton;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.PriorityCard;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Acts as the listener for its own requests: each execute...Task call passes this fragment, and
 * results are dispatched by REQ_ID in onReceiveEventCallback.
 */
public class CommPreferencesFragment extends BaseFragment implements EventCallbackListener {

    /**
     * Action bar title, applied in onResume.
     */
    public static final String TITLE = "Your Communication Preferences";
    /**
     * Allowed-value label for the secondary email option. The filters match it ignoring case, but
     * shouldSkipIfSecondaryEmailChange uses an exact contains, so a list entry must have this
     * casing for the option to be hidden.
     */
    private static final String PREF_SECONDARY_EMAIL = "SECONDARY EMAIL";
    LinearLayout mPrefListLayout;
    LinearLayout mMailboxLayout;
    TextView mPrimaryEmailLbl;
    TextView mSecondaryEmailLbl;
    TextView mAddrLine1;
    TextView mAddrLine2;
    TextView mAddrLine3;
    TextView mAddrLineLast;
    TextView mAddrLineCountry;
    LinearLayout mAddressContentLayout;
    LinearLayout mAddressErrorLayout;
    TextView mAddressErrorText;
    /**
     * Categories from the category request, sorted in place by updateHashMap and iterated by
     * paintPreferencesUI. The request chain fetches preferences only after categories succeed, so
     * this is set before any paint.
     */
    private PreferenceCategory[] mPreferenceCategories;
    /**
     * Preferences as last fetched. It is not edited here: it serves as the baseline in
     * checkIfChanged and is cloned by each repaint.
     */
    private UPCContract mContract;
    /**
     * Working copy that the toggles and recommended changes edit, and the object that is posted
     * for rules and put back. It is replaced by a fresh clone on every repaint, which is how
     * Cancel discards edits.
     */
    private UPCContract mContractClone;
    private ContactDetailsContract mContactDetails;
    /**
     * Maps a category id to the displayable preferences in it, and is rebuilt by updateHashMap.
     * The lists hold objects from mContractClone, so edits made through them land in the clone.
     */
    private HashMap<String, ArrayList<PartyPreference>> mPrefMap;
    private GoGreenHelper mGoGreenHelper;
    private PriorityCard mGoGreenPriorityCard;
    private PriorityCard mErrorCard;
    private PriorityCard mWarningCard;
    /**
     * True while the go-green card or popup is up; onBackPressed then hands the back key to the
     * helper.
     */
    private boolean mGoGreenIsShowing = false;

    /**
     * Page-view event sent after a successful save. Unlike getBaseTag it tags the settings
     * subsection and the confirmation page name.
     */
    private void confirmationDialogAnalytics() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_comm_preferences_conf));
        map.put("tiaacref.channel", "Android");
        map.put("tiaacref.evar.sitesection", "Android");
        map.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_settings));
        map.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_comm_preferences_conf));
        map.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitecatalyst_comm_preferences_conf));
        map.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_settings));
        map.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_comm_preferences_conf));
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, map);
    }

    /**
     * Chooses the value a toggle should start on. It swaps only when the secondary email option is
     * being hidden and the current value is that option, and then it takes the first other entry.
     * After the first swap finalSwitchValue no longer equals the secondary label, so later entries
     * fail the check. Example: values [EMAIL, SECONDARY EMAIL, MAIL] with current value "secondary
     * email" and no secondary address on file give EMAIL. In every other case the value passes
     * through unchanged.
     */
    private String correctSelectedValue(ArrayList<String> values, String switchValue) {
        String finalSwitchValue = switchValue;
        if (shouldSkipIfSecondaryEmailChange(values) && switchValue.equalsIgnoreCase(PREF_SECONDARY_EMAIL)) {
            for (String value : values) {
                if (!PREF_SECONDARY_EMAIL.equalsIgnoreCase(value) && PREF_SECONDARY_EMAIL.equalsIgnoreCase(finalSwitchValue)) {
                    finalSwitchValue = value;
                }
            }
        }
        return finalSwitchValue;
    }

    /**
     * True only when contact details are loaded and the secondary address is non-empty. Before
     * details arrive it is false, so the secondary option is hidden.
     */
    private boolean hasSecondaryEmail() {
        return mContactDetails != null && !NullChecker.isNullOrEmpty(mContactDetails.getSecondaryEmailId());
    }

    /**
     * Shown when the contact-details fetch fails: the mailbox section becomes visible, with the
     * address content swapped for an error message.
     */
    private void paintContactDetailsErrorUI() {
        mMailboxLayout.setVisibility(View.VISIBLE);
        mAddressContentLayout.setVisibility(View.GONE);
        mAddressErrorLayout.setVisibility(View.VISIBLE);
        mAddressErrorText.setText("Error retrieving your Email and Mailing Address.");
    }

    /**
     * Fills the email and address labels from mContactDetails, which must be non-null here. A
     * missing primary email or a missing mailing country raises showMissingInfo, and the
     * missing-info dialog is shown once after both checks. A missing secondary email alone only
     * shows placeholder text.
     */
    private void paintContactDetailsUI() {
        boolean showMissingInfo = false;
        String mergedCityState;

        mMailboxLayout.setVisibility(View.VISIBLE);

        if (NullChecker.isNullOrEmpty(mContactDetails.getPrimaryEmailId())) {
            mPrimaryEmailLbl.setText("None on record");
            showMissingInfo = true;
        } else {
            mPrimaryEmailLbl.setText(mContactDetails.getPrimaryEmailId());
        }

        mSecondaryEmailLbl.setText(NullChecker.isNullOrEmpty(mContactDetails.getSecondaryEmailId()) ? "None on record" : mContactDetails.getSecondaryEmailId());

        // Country is the test for an address on record. With no country, only the first line
        // stays, showing the placeholder, and the other lines are hidden.
        if (NullChecker.isNullOrEmpty(mContactDetails.getMailingCountry())) {
            mAddrLine1.setText("None on record");
            mAddrLine2.setVisibility(View.GONE);
            mAddrLine3.setVisibility(View.GONE);
            mAddrLineLast.setVisibility(View.GONE);
            mAddrLineCountry.setVisibility(View.GONE);
            showMissingInfo = true;
        } else {
            mAddrLine1.setText(mContactDetails.getMailingAddressLineOne());
            mAddrLine2.setText(mContactDetails.getMailingAddressLineTwo());
            mAddrLine3.setText(mContactDetails.getMailingAddressLineThree());
            // Optional lines two and three are hidden when empty, so no blank rows show.
            mAddrLine2.setVisibility(NullChecker.isNullOrEmpty(mContactDetails.getMailingAddressLineTwo()) ? View.GONE : View.VISIBLE);
            mAddrLine3.setVisibility(NullChecker.isNullOrEmpty(mContactDetails.getMailingAddressLineThree()) ? View.GONE : View.VISIBLE);

            if (!mContactDetails.isInternational()) {
                // Domestic format is city, a space, state, then " , " and zip; for example Austin,
                // TX, 78701 gives "Austin TX , 78701".
                mergedCityState = mContactDetails.getMailingCity() + " " + mContactDetails.getMailingState() + " , " + mContactDetails.getMailingZip();

            } else {
                // International addresses may lack parts. The zip is appended only when
                // isNullOrWhitespace rejects it, and the " , " separator only when it also rejects
                // cityState. For example, city Paris, an empty state and zip 75001 give "Paris  ,
                // 75001". A line the check reports as blank is hidden.
                String cityState = mContactDetails.getMailingCity() + " " + mContactDetails.getMailingState();
                mergedCityState = cityState
                        + (NullChecker.isNullOrWhitespace(mContactDetails.getMailingZip()) ? "" : (((NullChecker.isNullOrWhitespace(cityState) ? "" : " , ") + mContactDetails.getMailingZip())));
                mAddrLineLast.setVisibility(NullChecker.isNullOrWhitespace(mergedCityState) ? View.GONE : View.VISIBLE);
            }
            mAddrLineLast.setText(mergedCityState);
            mAddrLineCountry.setText(mContactDetails.getMailingCountry());
        }
        // The dialog is raised only after every label is filled, so it appears over the completed
        // section.
        if (showMissingInfo) {
            new PersonalInfoMissingDialog().show(getActivity().getSupportFragmentManager(), "missing_info");
        }
    }

    /**
     * Rebuilds the whole preference list from mContract. It shows the go-green card if due and
     * re-clones the contract through updateHashMap. It then inflates one header per category that
     * has displayable preferences, one row per preference, and the Update and Cancel buttons. It
     * is called after each preferences fetch, from onCreateView when a contract is already held,
     * and from Cancel.
     */
    private void paintPreferencesUI() {
        showOrHideGoGreenPriority(mGoGreenPriorityCard);
        updateHashMap();
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        // Clearing first keeps repaints (Cancel, or the refetch after a save) from stacking
        // duplicate rows and buttons.
        mPrefListLayout.removeAllViews();

        // Iterating the sorted category array rather than the map fixes the header order.
        // Categories with no entry in mPrefMap are skipped.
        for (PreferenceCategory cat : mPreferenceCategories) {
            String key = cat.getCategoryId();
            if (mPrefMap.containsKey(key)) {
                ArrayList<PartyPreference> list = mPrefMap.get(key);
                final View headerView = inflater.inflate(R.layout.pref_category_cell, null);

                TextView title = (TextView) headerView.findViewById(R.id.category_title);
                title.setTypeface(MainActivity.appFont_Bold);
                title.setText(cat.getCategoryName());

                TextView description = (TextView) headerView.findViewById(R.id.category_description);
                description.setTypeface(MainActivity.appFont_Bold);
                // An empty description hides the line instead of leaving a blank gap.
                if (NullChecker.isNullOrEmpty(cat.getCategoryDescription())) {
                    description.setVisibility(View.GONE);
                }
                description.setText(cat.getCategoryDescription());

                LinearLayout prefListContainer = (LinearLayout) headerView.findViewById(R.id.pref_list_container);

                // Rows inside a category are ordered by PartyPreference.ASCENDING_COMPARATOR,
                // sorting the map's list in place.
                Collections.sort(list, PartyPreference.ASCENDING_COMPARATOR);

                for (final PartyPreference pref : list) {
                    View prefView = inflater.inflate(R.layout.comm_pref_item, null);
                    final TextView prefText = (TextView) prefView.findViewById(R.id.pref_text);
                    prefText.setTypeface(MainActivity.appFont_medium);
                    prefText.setText(pref.getPreferenceDescription());
                    // The display list drops the secondary email option when no secondary address
                    // exists. The starting value is corrected against the full list, so a stored
                    // secondary-email choice lands on a shown option instead.
                    final ArrayList<String> valueList = removeSecondaryListFromTheList(pref.getValidAllowedValuesList());
                    String initialSwitchValue = pref.getPreferenceActionValue();
                    final String finalSwitchValue = correctSelectedValue(pref.getValidAllowedValuesList(), initialSwitchValue);

                    final MultiStateToggleButton multiStateToggleButton = (MultiStateToggleButton) prefView
                            .findViewById(R.id.pref_segment);

                    // With at most one option there is nothing to toggle, so the value is shown as
                    // plain text and the toggle is hidden.
                    if (valueList.size() <= 1) {
                        TextView singleText = (TextView) prefView.findViewById(R.id.single_text);
                        singleText.setTypeface(MainActivity.appFont_Bold);
                        singleText.setText(valueList.get(0));
                        singleText.setVisibility(View.VISIBLE);
                        multiStateToggleButton.setVisibility(View.GONE);
                    } else {
                        // The toggle stays visible but is disabled for preferences the user may
                        // not update.
                        multiStateToggleButton.setEnabled(pref.isUpdateAllowed());
                        multiStateToggleButton.setElementsList(valueList, finalSwitchValue);
                        multiStateToggleButton.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
                            public void onValueChanged(int value) {
                                // The index is looked up in valueList, the same list the toggle
                                // was given, so it maps to the option shown at that position.
                                pref.setPreferenceActionValue(valueList.get(value));
                                // The manipulated flag records whether the new value differs from
                                // the fetched one, so switching back to the original value clears
                                // it.
                                pref.setManipulated(checkIfChanged(pref));
                            }

                        });
                    }

                    prefListContainer.addView(prefView);

                    // Only preferences with legal text become tappable, opening it in a dialog;
                    // the blue colour marks them.
                    if (!NullChecker.isNullOrEmpty(pref.getPreferenceLegalDescription())) {
                        prefText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new InformationDialogFragment().setTitleText(pref.getPreferenceDescription())
                                        .setMessageText(pref.getPreferenceLegalDescription())
                                        .show(getActivity().getSupportFragmentManager(), "preference_tooltip");
                            }
                        });
                        prefText.setTextColor(getResources().getColor(R.color.blue_light));
                    }
                }
                mPrefListLayout.addView(headerView);
            }
        }

        // Both buttons are added as the last children of the list, below every category.
        Button btnUpdate = (Button) inflater.inflate(R.layout.blue_button, null);
        btnUpdate.setText("Update my preferences");
        btnUpdate.setTypeface(MainActivity.appFont_Bold);
        LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = Utils.convertDpToPx(12, getResources().getDisplayMetrics());
        int marginBottom = Utils.convertDpToPx(12, getResources().getDisplayMetrics());
        layoutParameters.setMargins(margin, marginBottom, margin, Utils.convertDpToPx(10, getResources().getDisplayMetrics()));
        btnUpdate.setLayoutParams(layoutParameters);

        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission starts with the rules check on the clone; the put request happens
                // only later, from handleUpdatedRulesResponse.
                executePostUpdateRules(CommPreferencesFragment.this, mContractClone);
                submitBtnAnalytics();
            }
        });
        mPrefListLayout.addView(btnUpdate);

        Button btnCancel = (Button) inflater.inflate(R.layout.grey_button, null);
        btnCancel.setText("Cancel");
        btnCancel.setTypeface(MainActivity.appFont_Bold);
        LinearLayout.LayoutParams layoutParametersCancel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginCancel = Utils.convertDpToPx(12, getResources().getDisplayMetrics());
        int marginBottomCancel = Utils.convertDpToPx(0, getResources().getDisplayMetrics());
        layoutParametersCancel.setMargins(marginCancel, marginBottomCancel, marginCancel, Utils.convertDpToPx(10, getResources().getDisplayMetrics()));
        btnCancel.setLayoutParams(layoutParametersCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Repainting re-clones mContract, which discards every toggle change made since
                // the last fetch.
                paintPreferencesUI();
                HashMap<String, Object> tags = getBaseTag();
                tags.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_comm_pref_cancel));
                SiteCatalyst.getInstance().trackLink(tags);
            }
        });
        mPrefListLayout.addView(btnCancel);
    }

    /**
     * Returns the input list itself when nothing needs hiding. Otherwise it returns a new list
     * without any entry equal, ignoring case, to the secondary email label. Example: [EMAIL,
     * SECONDARY EMAIL] with no secondary address on file gives [EMAIL].
     */
    private ArrayList<String> removeSecondaryListFromTheList(final ArrayList<String> prefListValue) {
        ArrayList<String> finalList = prefListValue;
        if (shouldSkipIfSecondaryEmailChange(prefListValue)) {
            finalList = new ArrayList<String>();
            for (String value : prefListValue) {
                if (!PREF_SECONDARY_EMAIL.equalsIgnoreCase(value)) {
                    finalList.add(value);
                }
            }
        }
        return finalList;
    }

    /**
     * True when the options offer secondary email but the user has no secondary address to send
     * to.
     */
    private boolean shouldSkipIfSecondaryEmailChange(ArrayList<String> prefListValue) {
        return prefListValue.contains(PREF_SECONDARY_EMAIL) && !hasSecondaryEmail();
    }

    /**
     * Shows the error card with the given title and body, plus a button that hides it again.
     */
    private void showErrorCard(CharSequence title, CharSequence... bodyText) {
        mErrorCard.show();
        mErrorCard.setTitle(title);
        mErrorCard.addBodyText(bodyText);
        mErrorCard.addActionButton(getContext().getResources().getString(R.string.error_got_it),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErrorCard.hide();
                    }
                });
    }

    /**
     * Builds a fresh GoGreenHelper on each repaint, with callbacks that drive this fragment. Its
     * show and hide callbacks set mGoGreenIsShowing and lock or unlock the activity menu. Success
     * hides the card, shows a snackbar and refetches categories, and through them preferences;
     * failure shows an error dialog. Does nothing until mContract is loaded.
     */
    private void showOrHideGoGreenPriority(final PriorityCard priorityCard) {
        if (mContract != null) {

            mGoGreenHelper = new GoGreenHelper(new GoGreenHelper.GoGreenCallbackInterface() {
                @Override
                public void executeCall() {
                    showLoading();
                }

                @Override
                public void hide() {
                    mGoGreenIsShowing = false;
                    // The activity may be gone by the time the helper reports back, so the menu
                    // call is guarded.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).unlockMenu();
                    }
                }

                @Override
                public void show() {
                    mGoGreenIsShowing = true;
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).lockMenu();
                    }

                }

                @Override
                public void showFailureToast() {
                    (new MaterialErrorDialogFragment())
                            .setTitle(getContext().getResources().getString(R.string.go_green_error_title))
                            .setBody(getContext().getResources().getString(R.string.go_green_error_body))
                            .setButtonText(getContext().getResources().getString(R.string.go_green_error_confirm_button))
                            .show(CommPreferencesFragment.this.getChildFragmentManager(), "GO_GREEN_ERROR");
                }

                @Override
                public void showSuccessToast() {
                    stopLoading();
                    priorityCard.hide();
                    final String text = getActivity().getResources().getString(R.string.edelivery_success);
                    Snackbar snackbar = Snackbar.with(getActivity().getApplicationContext())
                            .text(text)
                            .actionColor(getActivity().getResources().getColor(R.color.tiaa_primary_light));

                    snackbar.setContentDescription(text + " press Undo to cancel the action");

                    SnackbarManager.show(snackbar, getActivity());
                    // Refetching restarts the chain at categories, so the list repaints with the
                    // new delivery settings.
                    executeFetchUPCPrefCatTask(CommPreferencesFragment.this);
                }
            });
            // Showing the card also sets mGoGreenIsShowing, so from here the back key goes to the
            // helper until its hide callback clears the flag.
            if (mGoGreenHelper.shouldShowPriorityCard(mContract)) {
                priorityCard.show();
                mGoGreenIsShowing = true;
                priorityCard.setTitle(getContext().getResources().getString(R.string.go_green_priority_card));
                priorityCard.addBodyText(getContext().getResources().getString(R.string.go_green_priority_card_body));
                priorityCard.addActionButton(getContext().getResources().getString(R.string.go_green_learn_more_action),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The popup is placed in the activity's pull-up container.
                                mGoGreenHelper.showGoGreenPopup((ViewGroup) getActivity().findViewById(R.id.pull_up_fragment_container), getActivity(), CommPreferencesFragment.this);
                            }
                        });
            }
        }
    }

    /**
     * Like showErrorCard, but also sets the card's text colour before filling it.
     */
    private void showWarningCard(CharSequence title, CharSequence... bodyText) {
        mWarningCard.show();
        mWarningCard.setTextColor(R.color.text_color_gray_blue);
        mWarningCard.setTitle(title);
        mWarningCard.addBodyText(bodyText);
        mWarningCard.addActionButton(getContext().getResources().getString(R.string.error_got_it),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWarningCard.hide();
                    }
                });
    }

    /**
     * Sends two link events on Update: first the plain update link, then an e-delivery signup
     * event. The second event carries a string the data handler builds from the clone's current
     * values.
     */
    private void submitBtnAnalytics() {
        HashMap<String, Object> map = getBaseTag();
        map.put("tiaacref.prop.linktracking",
                getResources().getString(
                        R.string.sitecatalyst_comm_pref_update));
        SiteCatalyst.getInstance().trackLink(map);

        //Extra analytics for the submit button
        String preferencesString;
        HashMap<String, Object> analyticsmap = getBaseTag();
        preferencesString = TiaaCrefDataHandler
                .getInstance()
                .generateUPCPrefAnalyticsString(mContractClone);
        analyticsmap.put("tiaacref.list2.formfielddata",
                preferencesString);
        SiteCatalyst.getInstance().trackLink(
                "tiaacref.event.edeliverysignups", analyticsmap);
    }

    /**
     * Rebuilds mPrefMap from a fresh clone of mContract. Only readable preferences are kept. An
     * empty value on a system-defaulted preference is first filled from its default, and a
     * preference still without a value is left out. Kept preferences have their allowed values
     * sorted and are grouped by category id. Example: A (category 1, Mail), B (category 1, empty,
     * defaulted to Email) and C (category 2, empty, not defaulted) give {1: [A, B]}.
     */
    private void updateHashMap() {
        mPrefMap = new HashMap<String, ArrayList<PartyPreference>>();
        // Cloning keeps toggle edits off mContract, which checkIfChanged needs as the unedited
        // baseline.
        mContractClone = mContract.clone();
        for (int index = 0; index < mContractClone.getPartyPreferences().length; index++) {
            PartyPreference pref = mContractClone.getPartyPreferences()[index];
            if (pref.isReadAllowed()) {

                if (NullChecker.isNullOrEmpty(pref.getPreferenceActionValue()) && pref.isSystemDefaulted()) {
                    pref.setPreferenceActionValue(pref.getPreferenceDefaultValue());
                }
                if (!NullChecker.isNullOrEmpty(pref.getPreferenceActionValue())) {
                    Arrays.sort(pref.getAllowedValues(), AllowedValue.ASCENDING_COMPARATOR);

                    String key = pref.getPreferenceCategoryId();
                    ArrayList<PartyPreference> list;
                    if (mPrefMap.containsKey(key)) {
                        list = mPrefMap.get(key);

                    } else {
                        list = new ArrayList<PartyPreference>();
                        mPrefMap.put(key, list);
                    }
                    list.add(pref);
                }

            }
        }
        // Sorting the categories here sets the header order paintPreferencesUI uses.
        Arrays.sort(mPreferenceCategories, PreferenceCategory.ASCENDING_COMPARATOR);
    }

    /**
     * Page-view event for the recommended-changes dialog.
     */
    private void updateRulesAnalytics() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_comm_preferences_recommended));
        map.put("tiaacref.channel", "Android");
        map.put("tiaacref.evar.sitesection", "Android");
        map.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_settings));
        map.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_comm_preferences_recommended));
        map.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitecatalyst_comm_preferences_recommended));
        map.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_settings));
        map.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_comm_preferences_recommended));
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, map);
    }

    /**
     * Compares a clicked preference with its fetched counterpart in mContract, looked up by id.
     * The baseline is the fetched value, or the default when that value is empty and
     * system-defaulted, as in updateHashMap. Returns true only for a non-null baseline that
     * differs ignoring case. Example: baseline Mail against MAIL is unchanged, but Mail against
     * Email is changed.
     */
    boolean checkIfChanged(PartyPreference prefClick) {
        PartyPreference pref = mContract.getpreferenceByID(prefClick.getPreferenceId());

        String defaultValue;
        if (NullChecker.isNullOrEmpty(pref.getPreferenceActionValue()) && pref.isSystemDefaulted()) {
            defaultValue = pref.getPreferenceDefaultValue();
        } else {
            defaultValue = pref.getPreferenceActionValue();
        }
        return defaultValue != null && defaultValue.compareToIgnoreCase(prefClick.getPreferenceActionValue()) != 0;
    }

    /**
     * Returns a new map on each call, so callers can add their own keys without affecting other
     * events.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tiaacref.pagename",
                getResources().getString(R.string.sitecatalyst_comm_preferences));
        map.put("tiaacref.channel", "Android");
        map.put("tiaacref.evar.sitesection", "Android");
        map.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_account_home));
        map.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_comm_preferences));
        map.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitecatalyst_comm_preferences));
        map.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_account_home));
        map.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_comm_pref_hier));
        return map;
    }

    /**
     * Handles the rule-check response. Each rule whose value differs, ignoring case, from the
     * clone's current value is linked to that preference and listed as a read-only row; rules that
     * already match are dropped. If any differ, a dialog offers them: on confirm each linked
     * preference takes its rule value, and the clone is put either way. With no differences the
     * clone is put at once.
     */
    void handleUpdatedRulesResponse(final OnUpdateRulesContract.UpdatedRule[] updatedRules) {
        LinearLayout changedRuleList = null;
        boolean hasChange = false;
        if (!NullChecker.isNullOrEmpty(updatedRules)) {
            changedRuleList = new LinearLayout(getActivity());
            changedRuleList.setOrientation(LinearLayout.VERTICAL);

            for (OnUpdateRulesContract.UpdatedRule rule : updatedRules) {
                // Rules are matched against the clone, not mContract, so they are compared with
                // the user's pending choices.
                PartyPreference pref = mContractClone.getpreferenceByID(rule.getPreferenceId());
                if (rule.getPreferenceActionValue().compareToIgnoreCase(pref.getPreferenceActionValue()) != 0) {
                    // The link marks which rules were shown; the confirm handler applies only
                    // linked rules.
                    rule.setLinkedPreference(pref);

                    // Each row reuses the preference item layout, with the toggle hidden and the
                    // recommended value shown as plain text.
                    final View prefView = getActivity().getLayoutInflater().inflate(R.layout.comm_pref_item, null);
                    final TextView prefText = (TextView) prefView.findViewById(R.id.pref_text);
                    prefText.setTypeface(MainActivity.appFont_medium);
                    prefText.setText(rule.getLinkedPreference().getPreferenceDescription());
                    (prefView.findViewById(R.id.pref_segment)).setVisibility(View.GONE);
                    TextView singleText = (TextView) prefView.findViewById(R.id.single_text);
                    singleText.setTypeface(MainActivity.appFont_Bold);
                    singleText.setText(rule.getPreferenceActionValue());
                    singleText.setVisibility(View.VISIBLE);
                    singleText.setTextColor(getResources().getColor(R.color.text_color_dark));
                    changedRuleList.addView(prefView);
                    hasChange = true;
                }
            }
        }

        if (hasChange) {
            new ActionDialogFragment()
                    .setTitleText("Recommended Changes")
                    .setCustomView(changedRuleList)
                    .setOnDismissListener(new ActionDialogFragment.OnDismissListener() {
                        @Override
                        public void onActionDialogDismiss(ActionDialogFragment dialogFragment, boolean confirmed) {
                            if (confirmed) {
                                if (!NullChecker.isNullOrEmpty(updatedRules)) {
                                    for (OnUpdateRulesContract.UpdatedRule rule : updatedRules) {
                                        if (rule.getLinkedPreference() != null) {
                                            rule.getLinkedPreference().setPreferenceActionValue(rule.getPreferenceActionValue());
                                        }
                                    }
                                }
                            }
                            // The preferences are submitted whether or not the recommended changes were accepted
                            executePutUPCPrefsTask(CommPreferencesFragment.this, mContractClone);
                        }
                    })
                    .show(getActivity().getSupportFragmentManager(), "update_rules");
            updateRulesAnalytics();
        } else {
            executePutUPCPrefsTask(this, mContractClone);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Records a page view each time the fragment is attached.
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back key while go-green UI is up, leaving the closing to the helper.
        if (mGoGreenIsShowing && mGoGreenHelper != null) {
            mGoGreenHelper.handleBackButton();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up and styled here; the contact section and the three cards start
        // hidden until data or a trigger shows them.
        final View layout = inflater.inflate(R.layout.comm_pref_fragment, container, false);
        mPrefListLayout = (LinearLayout) layout.findViewById(R.id.preferenceContainer);
        mMailboxLayout = (LinearLayout) layout.findViewById(R.id.contact_details_container);
        mAddressContentLayout = (LinearLayout) layout.findViewById(R.id.address_content_layout);
        mAddressErrorLayout = (LinearLayout) layout.findViewById(R.id.address_error_layout);
        mAddressErrorText = (TextView) layout.findViewById(R.id.address_error_text);
        mAddressErrorText.setTypeface(MainActivity.appFont_medium);

        ((TextView) layout.findViewById(R.id.page_title)).setTypeface(MainActivity.appFont_Bold);
        ((TextView) layout.findViewById(R.id.page_description)).setTypeface(MainActivity.appFont_medium);

        ((TextView) layout.findViewById(R.id.contact_details_title)).setTypeface(MainActivity.appFont_Bold);

        mMailboxLayout.setVisibility(View.GONE);

        mGoGreenPriorityCard = (PriorityCard) layout.findViewById(R.id.go_green_priority_card);
        mGoGreenPriorityCard.setVisibility(View.GONE);

        mErrorCard = (PriorityCard) layout.findViewById(R.id.error_priority_card);
        mErrorCard.setVisibility(View.GONE);

        mWarningCard = (PriorityCard) layout.findViewById(R.id.warning_priority_card);
        mWarningCard.setVisibility(View.GONE);

        ((TextView) layout.findViewById(R.id.primary_email_title)).setTypeface(MainActivity.appFont_Bold);
        mPrimaryEmailLbl = (TextView) layout.findViewById(R.id.primary_email_lbl);
        mPrimaryEmailLbl.setTypeface(MainActivity.appFont_medium);

        ((TextView) layout.findViewById(R.id.secondary_email_title)).setTypeface(MainActivity.appFont_Bold);
        mSecondaryEmailLbl = (TextView) layout.findViewById(R.id.secondary_email_lbl);
        mSecondaryEmailLbl.setTypeface(MainActivity.appFont_medium);

        ((TextView) layout.findViewById(R.id.mailing_address_title)).setTypeface(MainActivity.appFont_Bold);
        mAddrLine1 = (TextView) layout.findViewById(R.id.adress_line_1);
        mAddrLine1.setTypeface(MainActivity.appFont_medium);
        mAddrLine2 = (TextView) layout.findViewById(R.id.adress_line_2);
        mAddrLine2.setTypeface(MainActivity.appFont_medium);
        mAddrLine3 = (TextView) layout.findViewById(R.id.adress_line_3);
        mAddrLine3.setTypeface(MainActivity.appFont_medium);
        mAddrLineLast = (TextView) layout.findViewById(R.id.adress_line_last);
        mAddrLineLast.setTypeface(MainActivity.appFont_medium);
        mAddrLineCountry = (TextView) layout.findViewById(R.id.adress_line_country);
        mAddrLineCountry.setTypeface(MainActivity.appFont_medium);

        // Contact details cached in the data handler are reused. A fetch starts only when none are
        // cached, and its success caches them.
        mContactDetails = TiaaCrefDataHandler.getInstance().getContactDetails();

        if (mContactDetails == null) {
            executeFetchContactDetailsTask(CommPreferencesFragment.this);
        } else {
            paintContactDetailsUI();
        }

        // A contract still held by this instance, for example when the view is recreated, is
        // repainted directly. Otherwise the fetch chain starts with categories and then
        // preferences.
        if (mContract == null) {
            executeFetchUPCPrefCatTask(CommPreferencesFragment.this);
        } else {
            paintPreferencesUI();
        }
        return layout;
    }

    @Override
    public void onReceiveEventCallback(STATUS status, String httpErrMessage, final Object responseObject, REQ_ID id) {
        // Loading is stopped for every response, before the detached-fragment check, so the
        // indicator does not stay up.
        stopLoading();
        // Responses that arrive after the fragment has left its activity are ignored.
        if (getActivity() != null) {
            if (id == REQ_ID.GET_CONTACT_DETAILS) {
                if (status == STATUS.DID_SUCCEED) {
                    mContactDetails = (ContactDetailsContract) responseObject;
                    // Stored in the data handler so later visits to this screen skip the fetch.
                    TiaaCrefDataHandler.getInstance().setContactDetails(mContactDetails);
                    paintContactDetailsUI();
                } else {
                    paintContactDetailsErrorUI();
                }
            } else if (id == REQ_ID.GET_UPC_PREFCATEGORIES) {
                if (status == STATUS.DID_SUCCEED) {
                    mPreferenceCategories = ((PreferenceCategoryContract) responseObject).getPreferenceCategories();
                    // Preferences are fetched only after categories arrive, so
                    // mPreferenceCategories is set before paintPreferencesUI runs.
                    executeFetchUPCPrefsTask(CommPreferencesFragment.this);
                } else {
                    // A failed load shows the generic error and leaves the screen through the
                    // activity's back handling.
                    Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
                    getActivity().onBackPressed();
                }
            } else if (id == REQ_ID.GET_UPC_PREFS) {
                if (status == STATUS.DID_SUCCEED) {
                    mContract = (UPCContract) responseObject;
                    paintPreferencesUI();
                } else {
                    Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
                    getActivity().onBackPressed();
                }
            } else if (id == REQ_ID.POST_UPC_UPDATE_RULE) {
                if (status == STATUS.DID_SUCCEED) {
                    OnUpdateRulesContract updateRulesContract = (OnUpdateRulesContract) responseObject;
                    handleUpdatedRulesResponse(updateRulesContract.getUpdatedRules());
                } else {
                    Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
                    getActivity().onBackPressed();
                }
            } else if (id == REQ_ID.PUT_UPC_PREFS) {
                // On a failed save only an error dialog is shown; the screen and the clone keep
                // the user's edits.
                if (status == STATUS.DID_SUCCEED) {
                    confirmationDialogAnalytics();
                    ((MainActivity) getActivity()).showSuccessMessageDialog(R.string.comm_pref_success, new ErrorNotificationDialogFragment.OnDismissListener() {
                        @Override
                        public void onErrorNotificationDismiss(ErrorNotificationDialogFragment errorNotificationDialogFragment) {
                            // Once the success dialog is dismissed, the preferences are refetched
                            // and repainted, which gives a fresh clone and baseline.
                            executeFetchUPCPrefsTask(CommPreferencesFragment.this);
                        }
                    }, false);

                } else {
                    ((MainActivity) getActivity()).showErrorMessageDialog("We cannot apply your changes at this time.\nPlease try again later.");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBarUtil
                .setNavigationalActionBar(
                        getActivity(),
                        TITLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            // Any NullPointerException from the super call is logged and swallowed, so the
            // tracking below still runs.
            super.setUserVisibleHint(isVisibleToUser);
        } catch (NullPointerException e) {
            Logger.e(getClass().getSimpleName(), "isVisible Null Pointer Exception", e);
        }
        if (isVisibleToUser) {
            // A page view is tracked each time the fragment becomes visible to the user.
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
        }
    }
}
