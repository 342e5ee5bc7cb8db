/*
 * Decides whether to prompt a user to switch delivery of required communications from mail to
 * email, and makes that switch. A fetch started through the fragment returns in
 * onReceiveEventCallback, which keeps a clone of the contract and asks the callback to show a card
 * if an eligible preference allows email but is set to something else. A per-PIN SharedPreferences
 * file stores the user's last answer (later, never, signed up) and, for "later", a timestamp that
 * holds the popup back for 60 days. Signing up rewrites the clone's eligible preferences to EMAIL
 * and sends it back, and the result of that put is reported through the success or failure toast
 * callbacks.
 */
package com.mobile.tiaa.cref.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.application.MyApplication;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.UPCContract;
import com.mobile.tiaa.cref.model.upc.AllowedValue;
import com.mobile.tiaa.cref.model.upc.PartyPreference;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.views.GoGreenLayout;

import java.util.Calendar;

public class GoGreenHelper implements EventCallbackListener
{

    private static final String SHARED_PREFERENCES_KEY = "shared_preferences_go_green";

    private static final String SHARED_PREFERENCE_SHOULD_GO_GREEN_FLAG = "shared_pref_should_go_green_flag";

    /**
     * The four values stored under the flag key; 0 is also the default that getInt returns when
     * nothing has been written yet, so a new user reads as never called.
     */
    private static final int SHARED_PREFERENCE_NEVER_CALLED = 0;

    private static final int SHARED_PREFERENCE_DO_NOT_SHOW_AGAIN = 1;

    private static final int SHARED_PREFERENCE_NOT_RIGHT_NOW = 2;

    private static final int SHARED_PREFERENCE_SIGNED_UP = 3;

    /**
     * Holds epoch milliseconds, written when "later" is chosen or when a "later" flag is found
     * without a timestamp.
     */
    private static final String SHARED_PREFERENCE_LAST_CALLED = "shared_pref_should_go_green_last_called";

    private static final int DAYS_INTERVAL = 60;

    private static final String EMAIL_PREFERENCE = "EMAIL";

    private static final String REQUIRED_CATEGORY = "Required communications";

    private final GoGreenCallbackInterface mCallback;

    /**
     * Set only by a successful GET_UPC_PREFS response; updateMailToEmail edits and sends this
     * object rather than the received one, and while it is null a sign-up only hides the layout.
     */
    private UPCContract mUPCContractClone;

    public GoGreenHelper(GoGreenCallbackInterface callbacks)
    {
        mCallback = callbacks;
    }

    /**
     * Notifies the callback to show the card only when checkIfAnyFieldsAreMailWithReturn finds a
     * mail field; a null contract does nothing.
     */
    private void checkIfAnyFieldsAreMail(UPCContract contract)
    {
        if (contract == null)
        {
            return;
        }

        boolean showPriorityCard = checkIfAnyFieldsAreMailWithReturn(contract);

        if (showPriorityCard)
        {
            if (mCallback != null)
            {
                mCallback.show();
            }
        }
    }

    /**
     * An action value that is null or empty falls back to the default value, so an unset
     * preference is judged by its default.
     */
    private String getActionValue(PartyPreference preference)
    {
        if (NullChecker.isNullOrEmpty(preference.getPreferenceActionValue()))
        {
            return preference.getPreferenceDefaultValue();
        }

        return preference.getPreferenceActionValue();
    }

    private SharedPreferences getPref()
    {
        // The PIN is appended to the file name, so each user's answers and timestamps are kept
        // apart on a shared device.
        String SHARED_PREFERENCES_KEY_SPECIFIC = SHARED_PREFERENCES_KEY + TiaaCrefDataHandler.getInstance().getPin();
        return MyApplication.getContext().getSharedPreferences(SHARED_PREFERENCES_KEY_SPECIFIC, Context.MODE_PRIVATE);
    }

    /**
     * Adds 60 calendar days to the stored time and returns true only when now is strictly later;
     * for example, a "later" tapped on the 1st of a month is shown again once 60 days have fully
     * passed, while a time exactly at the boundary returns false.
     */
    private boolean isAfterDaysInterval(long shouldGoGreenLastCalled)
    {
        boolean afterInterval;

        Calendar calendar = Calendar.getInstance();

        long now = calendar.getTimeInMillis();

        calendar.setTimeInMillis(shouldGoGreenLastCalled);
        calendar.add(Calendar.DAY_OF_MONTH, DAYS_INTERVAL);
        afterInterval = now > calendar.getTimeInMillis();

        return afterInterval;
    }

    /**
     * The same filter decides both which preferences trigger the card and which ones
     * updateMailToEmail rewrites, so a preference is never changed unless it could also trigger
     * the card.
     */
    private boolean isEligiblePreference(PartyPreference preference)
    {
        return REQUIRED_CATEGORY.equalsIgnoreCase(preference.getPreferenceCategory()) &&
            preference.isReadAllowed() && preference.isUpdateAllowed();
    }

    /**
     * Stores the "not right now" flag together with the current time, which shouldShowGoGreenPopup
     * uses to start the 60-day wait.
     */
    private void maybeLaterClicked()
    {
        SharedPreferences prefs = getPref();
        if (prefs != null)
        {
            prefs.edit().putInt(SHARED_PREFERENCE_SHOULD_GO_GREEN_FLAG, SHARED_PREFERENCE_NOT_RIGHT_NOW).apply();
            addLastCalled(prefs);
        }
    }

    /**
     * No timestamp is stored, so shouldShowGoGreenPopup returns false from now on, while
     * shouldShowPriorityCard still treats this flag as eligible.
     */
    private void neverAgainClicked()
    {
        SharedPreferences prefs = getPref();
        if (prefs != null)
        {
            prefs.edit().putInt(SHARED_PREFERENCE_SHOULD_GO_GREEN_FLAG, SHARED_PREFERENCE_DO_NOT_SHOW_AGAIN).apply();
        }
    }

    private void showErrorToast()
    {
        if (mCallback != null)
        {
            mCallback.showFailureToast();
        }
    }

    private void showSuccessToast()
    {
        if (mCallback != null)
        {
            mCallback.showSuccessToast();
        }
    }

    /**
     * The signed-up flag makes both shouldShowGoGreenPopup and shouldShowPriorityCard return
     * false.
     */
    private void submitCalled()
    {
        SharedPreferences prefs = getPref();
        if (prefs != null)
        {
            prefs.edit().putInt(SHARED_PREFERENCE_SHOULD_GO_GREEN_FLAG, SHARED_PREFERENCE_SIGNED_UP).apply();
        }
    }

    /**
     * The signed-up flag is written before the put is sent, so it is set whatever the outcome of
     * the request. Only eligible preferences not already EMAIL are changed, executeCall fires
     * before the request starts, and the put names this object as listener, so its result arrives
     * in the non-GET branch of onReceiveEventCallback.
     */
    private void updateMailToEmail(final GoGreenLayout layout, final GoGreenCallbackInterface callback,
                                   final BaseFragment mBaseFragment)
    {
        if (mUPCContractClone != null && mUPCContractClone.getPartyPreferences() != null)
        {
            submitCalled();
            for (PartyPreference preference : mUPCContractClone.getPartyPreferences())
            {
                if (isEligiblePreference(preference))
                {
                    if (!EMAIL_PREFERENCE.equalsIgnoreCase(preference.getPreferenceActionValue()))
                    {
                        preference.setPreferenceActionValue(EMAIL_PREFERENCE);
                    }
                }
            }

            if (mCallback != null)
            {
                mCallback.executeCall();
            }

            // Put it back.
            mBaseFragment.executePutUPCPrefsTask(this, mBaseFragment.getActivity(), mUPCContractClone, false, true);
        }
        else
        {
            hide(layout, callback);
        }
    }

    /**
     * Returns true when any eligible preference lists EMAIL among its allowed values and its
     * effective value is non-null and not EMAIL; for example, allowed values MAIL and EMAIL with
     * an empty action value and default MAIL gives true. The break only leaves the inner loop, but
     * once the result is true it stays true.
     */
    public boolean checkIfAnyFieldsAreMailWithReturn(UPCContract contract)
    {
        boolean showPriorityCard = false;
        if (contract != null && contract.getPartyPreferences() != null)
        {
            for (PartyPreference preference : contract.getPartyPreferences())
            {
                if (isEligiblePreference(preference))
                {
                    if (preference.getAllowedValues() != null)
                    {
                        for (AllowedValue allowedValue : preference.getAllowedValues())
                        {

                            String actionValue = getActionValue(preference);
                            if (EMAIL_PREFERENCE.equalsIgnoreCase(allowedValue.getAllowedValueName()) && actionValue != null &&
                                !EMAIL_PREFERENCE.equalsIgnoreCase(actionValue))
                            {
                                showPriorityCard = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return showPriorityCard;
    }

    /**
     * Starts the fetch asynchronously; nothing is shown here, since the result is handled in
     * onReceiveEventCallback.
     */
    public void checkIfUserNeedsUpdateAnyMail(BaseFragment baseFragment)
    {
        baseFragment.executeFetchUPCPrefsTask(baseFragment.getActivity(), this, false);
    }

    /**
     * Back is treated like "maybe later": the flag and timestamp are stored before the card is
     * hidden.
     */
    public void handleBackButton()
    {
        maybeLaterClicked();
        if (mCallback != null)
        {
            mCallback.hide();
        }
    }

    /**
     * A failed GET_UPC_PREFS, or one whose instance is not a UPCContract, is ignored silently.
     * Every other request id is taken to be the preferences put, and on success the signed-up flag
     * is written again before the toast.
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object instance,
                                       REQUEST.REQ_ID reqId)
    {
        if (reqId == REQUEST.REQ_ID.GET_UPC_PREFS)
        {
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && instance instanceof UPCContract)
            {
                UPCContract contract = (UPCContract) instance;
                // The clone, not the received contract, is what updateMailToEmail later edits and
                // sends.
                mUPCContractClone = contract.clone();

                checkIfAnyFieldsAreMail(contract);
            }
        }
        else
        {
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
            {
                submitCalled();
                showSuccessToast();
            }
            else
            {
                showErrorToast();
            }
        }
    }

    /**
     * Returns true when the prefs are unavailable or no flag is stored, and false for "never" or
     * "signed up". For "later" without a timestamp, it stores now and returns true; otherwise it
     * returns true only after the 60-day interval.
     */
    public boolean shouldShowGoGreenPopup()
    {
        boolean shouldShow = true;
        SharedPreferences prefs = getPref();

        if (prefs != null)
        {
            int prefsFlag = prefs.getInt(SHARED_PREFERENCE_SHOULD_GO_GREEN_FLAG, SHARED_PREFERENCE_NEVER_CALLED);

            if (prefsFlag != SHARED_PREFERENCE_NEVER_CALLED)
            {
                shouldShow = false;

                if (prefsFlag == SHARED_PREFERENCE_NOT_RIGHT_NOW)
                {
                    long lastCalled = prefs.getLong(SHARED_PREFERENCE_LAST_CALLED, -1);
                    if (lastCalled == -1)
                    {
                        addLastCalled(prefs);
                        shouldShow = true;
                    }
                    else
                    {
                        shouldShow = isAfterDaysInterval(lastCalled);
                    }
                }
            }
        }
        return shouldShow;
    }

    /**
     * Any flag except signed up, including "never", lets the mail check decide; an unrecognised
     * flag value returns false.
     */
    public boolean shouldShowPriorityCard(UPCContract contract)
    {
        boolean shouldShow = false;
        SharedPreferences prefs = getPref();

        if (prefs != null)
        {
            int prefsFlag = prefs.getInt(SHARED_PREFERENCE_SHOULD_GO_GREEN_FLAG, SHARED_PREFERENCE_NEVER_CALLED);

            if (prefsFlag == SHARED_PREFERENCE_NOT_RIGHT_NOW ||
                prefsFlag == SHARED_PREFERENCE_NEVER_CALLED ||
                prefsFlag == SHARED_PREFERENCE_DO_NOT_SHOW_AGAIN)
            {
                shouldShow = checkIfAnyFieldsAreMailWithReturn(contract);
            }
        }
        return shouldShow;
    }

    /**
     * A null context returns before the container is touched. Otherwise the container's views are
     * replaced by a single new layout, and on sign-up the layout is hidden before the preferences
     * are updated.
     */
    public void showGoGreenPopup(ViewGroup ll_notification_popup, Context context, final BaseFragment mBaseFragment)
    {
        if (context == null)
        {
            return;
        }

        ll_notification_popup.removeAllViews();

        final GoGreenLayout layout = new GoGreenLayout(context);
        layout.setGoGreenLayoutCallbacks(new GoGreenLayout.GoGreenLayoutCallbacks()
        {
            @Override
            public void maybeLaterClicked(GoGreenLayout layout)
            {
                GoGreenHelper.this.maybeLaterClicked();
                hide(layout, GoGreenHelper.this.mCallback);
            }

            @Override
            public void noThanksClicked(GoGreenLayout layout)
            {
                GoGreenHelper.this.neverAgainClicked();
                hide(layout, GoGreenHelper.this.mCallback);
            }

            @Override
            public void signUpClicked(GoGreenLayout layout)
            {
                hide(layout, GoGreenHelper.this.mCallback);
                GoGreenHelper.this.updateMailToEmail(layout, GoGreenHelper.this.mCallback, mBaseFragment);
            }
        });

        ll_notification_popup.addView(layout);
        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_from_bottom));
    }

    /**
     * Uses apply, so the write is asynchronous but visible to later reads from the same
     * SharedPreferences.
     */
    private void addLastCalled(SharedPreferences prefs)
    {
        prefs.edit().putLong(SHARED_PREFERENCE_LAST_CALLED, Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * The view is set to GONE before the exit animation starts, and the callback's hide runs right
     * away rather than when the animation ends.
     */
    public static void hide(final View view, final GoGreenCallbackInterface callback)
    {
        view.setVisibility(View.GONE);

        final Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.sb__bottom_out);
        view.startAnimation(anim);

        if (callback != null)
        {
            callback.hide();
        }
    }

    /**
     * executeCall is invoked just before the preferences put is sent, and the toasts report its
     * result.
     */
    public interface GoGreenCallbackInterface
    {
        void show();

        void hide();

        void executeCall();

        void showSuccessToast();

        void showFailureToast();
    }
}
