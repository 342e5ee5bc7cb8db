/*
 * Shared base for the app's screens: a support-library Fragment that bundles network requests,
 * soft-keyboard handling, analytics page tracking and screen navigation into one-call helpers.
 * Request helpers build a model object and wrap it in a TiaaCrefEvent. The event carries the host
 * activity as context, a callback listener and a request ID, and goes to a new TiaaCrefRunner,
 * with or without MainActivity's loading indicator. Several navigation helpers first store a model
 * in the TiaaCrefDataHandler singleton, then replace the fragment in R.id.container inside a
 * back-stack transaction. Static pre-fill fields are shared by every instance, and popAllBackStack
 * sets a FragmentUtils flag that onCreateAnimation reads so cleared screens vanish without
 * animation.
 */
package com.mobile.tiaa.cref.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.PermissionsManager;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.business.TiaaCrefRunner;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.fragments.ATA.ATAFragment;
import com.mobile.tiaa.cref.fragments.Advisor.AdvisorScheduleCallViewFragment;
import com.mobile.tiaa.cref.fragments.Banking.BankingFragment;
import com.mobile.tiaa.cref.fragments.Banking.BankingWebViewFragment;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerFragment;
import com.mobile.tiaa.cref.fragments.BasePullUpFragment;
import com.mobile.tiaa.cref.fragments.Brokerage.BrokerageFragment;
import com.mobile.tiaa.cref.fragments.Brokerage.BrokerageLandingFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationReadMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationUploadFileTermsFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsReplyMessageFragment;
import com.mobile.tiaa.cref.fragments.ContactUs.GPSTracker;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.fragments.FindAnAdvisor.FindAnAdvisorScheduleCall;
import com.mobile.tiaa.cref.fragments.FundTracker.FundDetailFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.MarketResearchFragment;
import com.mobile.tiaa.cref.fragments.ImmediateAnnuity.IAItemsFragment;
import com.mobile.tiaa.cref.fragments.ImmediateAnnuity.ImmediateAnnuityFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightNewsDetailFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightWeeklyUpdateDetailFragment;
import com.mobile.tiaa.cref.fragments.LifeInsurance.LifeInsuranceFragment;
import com.mobile.tiaa.cref.fragments.LifeToDateContributions.LifeToDateContributionsFragment;
import com.mobile.tiaa.cref.fragments.Login.BlockedFragment;
import com.mobile.tiaa.cref.fragments.Login.FullAccountLockFragment;
import com.mobile.tiaa.cref.fragments.Login.UsernameFragment;
import com.mobile.tiaa.cref.fragments.MutualFunds.MutualFundsAccountsFragment;
import com.mobile.tiaa.cref.fragments.MutualFunds.MutualFundsFragment;
import com.mobile.tiaa.cref.fragments.OtherAssets.OtherAssetsFragment;
import com.mobile.tiaa.cref.fragments.OtherAssets.OtherAssetsPreferenceFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPPlanFragment;
import com.mobile.tiaa.cref.fragments.RateOfReturn.RateOfReturn;
import com.mobile.tiaa.cref.fragments.RateOfReturn.RateOfReturnFragment;
import com.mobile.tiaa.cref.fragments.Register.RegisterUserFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementPlanFragment;
import com.mobile.tiaa.cref.fragments.TransactionSummary.TransactionDetailFragment;
import com.mobile.tiaa.cref.fragments.Trust.TrustFragment;
import com.mobile.tiaa.cref.fragments.WebRegistration.AccountRestricted;
import com.mobile.tiaa.cref.fragments.WebRegistration.ConfirmIdentity;
import com.mobile.tiaa.cref.fragments.WebRegistration.EnterIdentificationCode;
import com.mobile.tiaa.cref.fragments.WebRegistration.ForgotUserID;
import com.mobile.tiaa.cref.fragments.WebRegistration.IdentificationOptions;
import com.mobile.tiaa.cref.fragments.WebRegistration.ResetPassword;
import com.mobile.tiaa.cref.fragments.WebRegistration.SecurityCallScreen;
import com.mobile.tiaa.cref.fragments.WebRegistration.SocialSecurityInput;
import com.mobile.tiaa.cref.fragments.WebRegistration.SocialWithQuestion;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AdvisorsScheduleCallbackDetails;
import com.mobile.tiaa.cref.model.AdvisorsTeam;
import com.mobile.tiaa.cref.model.CSRFTokenContract;
import com.mobile.tiaa.cref.model.CallMeNow;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.ContactDetailsContract;
import com.mobile.tiaa.cref.model.DepositAccount;
import com.mobile.tiaa.cref.model.External;
import com.mobile.tiaa.cref.model.ExternalAccount;
import com.mobile.tiaa.cref.model.FindAdvisorList;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.FundAllNavData;
import com.mobile.tiaa.cref.model.FundBenchmark;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.GetContactDetailsContract;
import com.mobile.tiaa.cref.model.HoldingProducts;
import com.mobile.tiaa.cref.model.InsightNewsDetail;
import com.mobile.tiaa.cref.model.InsightNewsHolder;
import com.mobile.tiaa.cref.model.MFAccInvestment;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.MailMessageContract;
import com.mobile.tiaa.cref.model.MorningStar;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.model.MutualFundPendingTransactions;
import com.mobile.tiaa.cref.model.OnUpdateRulesContract;
import com.mobile.tiaa.cref.model.PRRDetail;
import com.mobile.tiaa.cref.model.ParticipantInfo;
import com.mobile.tiaa.cref.model.PasswordReset;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.model.PerformanceContract;
import com.mobile.tiaa.cref.model.PhoneContact;
import com.mobile.tiaa.cref.model.PreferenceCategoryContract;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.RHSP;
import com.mobile.tiaa.cref.model.RHSPPlan;
import com.mobile.tiaa.cref.model.RecentTransactions;
import com.mobile.tiaa.cref.model.RegistrationAccessContract;
import com.mobile.tiaa.cref.model.RegistrationInitiateContract;
import com.mobile.tiaa.cref.model.RegistrationQuestionsContract;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.model.RegistrationUserIdStatusContract;
import com.mobile.tiaa.cref.model.RequestCallbackContract;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.RetirementParserHelper;
import com.mobile.tiaa.cref.model.Risk;
import com.mobile.tiaa.cref.model.ScheduleCall;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SecureMessageAttachment;
import com.mobile.tiaa.cref.model.SendMessage;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.TransactionHistory;
import com.mobile.tiaa.cref.model.Trust;
import com.mobile.tiaa.cref.model.UPCContract;
import com.mobile.tiaa.cref.model.USState;
import com.mobile.tiaa.cref.model.UploadFileContract;
import com.mobile.tiaa.cref.model.WorldMarkets;
import com.mobile.tiaa.cref.model.ata.AfterTaxAnnuity;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;
import com.mobile.tiaa.cref.model.ia.ContractPaymentInfo;
import com.mobile.tiaa.cref.model.ia.IA;
import com.mobile.tiaa.cref.model.ia.iacontract.IAContract;
import com.mobile.tiaa.cref.model.li.Li;
import com.mobile.tiaa.cref.networkconnections.FileTaskDelegate;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.FragmentUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helpers that take a Fragment cast it to EventCallbackListener, so any fragment passed to them
 * must implement that interface or the cast throws ClassCastException at the call. Many helpers
 * also cast the host activity to MainActivity without checking.
 */
public class BaseFragment extends Fragment {
    /**
     * Name pre-fill values, together with LAST_NAME_PRE_FILL below. getPreFillInformation copies
     * them from the logged-in participant and resetPreFillData blanks them. Being static, they
     * outlive any single screen instance and are seen by every subclass.
     */
    protected static String FIRST_NAME_PRE_FILL;
    protected static String LAST_NAME_PRE_FILL;
    /**
     * Preference-set names that can be given to getPreFillInformation. Passing a name that
     * differs, ignoring case, from the last one it saw makes it rerun its refresh block.
     */
    protected static final String CALL_PREFS_NAME = "contact_us_prefill_call";
    protected static final String MESSAGE_PREFS_NAME = "contact_us_prefill_message";
    /**
     * Filled at most once from a GPS lookup, because getPreFillInformation only looks up the
     * location while this is still null. resetPreFillData leaves it untouched.
     */
    protected static String STATE_PRE_FILL;
    /**
     * Last preference-set name recorded by getPreFillInformation. It starts as null, and
     * equalsIgnoreCase returns false against null, so the first call always takes the refresh
     * branch.
     */
    protected static String LAST_PREFS;
    /**
     * Starts true so the first getPreFillInformation call refreshes. That call clears it, and
     * resetPreFillData sets it again to force the next refresh.
     */
    protected static boolean dataHasChanged = true;
    /**
     * Replaced by a new TiaaCrefRunner on every dispatch, so it only references the most recently
     * started request.
     */
    private TiaaCrefRunner runner;
    private String total;
    /**
     * Both flags are read in setUserVisibleHint each time the fragment becomes visible. A subclass
     * must set them before that call for page tracking to be skipped, or switched to the V2 tag
     * collector.
     */
    protected boolean ANALYTICS_DISABLED = false;
    protected boolean ANALYTICS_OVERRIDE_V2 = false;
    /**
     * Returned unchanged by getSiteSubSection; it stays empty unless a subclass assigns it.
     */
    protected String SITE_SUBSECTION = "";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // BaseCharts.resetCharts is static and takes no argument, so it runs on every view
        // teardown of any subclass rather than only for this fragment's own charts.
        BaseCharts.resetCharts();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Any exception from the framework call is logged under the subclass's simple name and
        // swallowed, so the analytics step below still runs.
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } catch (Exception e) {
            Logger.e(BaseFragment.this.getClass().getSimpleName(), "isVisible Null Pointer Exception", e);
        }

        // A page view is tracked only when the fragment becomes visible; hiding it records
        // nothing. Both branches bootstrap HierarchyManager with this fragment before collecting
        // page data, so the collected tag describes this screen. ANALYTICS_OVERRIDE_V2 only
        // selects collectDataforPageTagV2 instead of collectDataforPageTag.
        if (isVisibleToUser && !ANALYTICS_DISABLED) {
            if (!ANALYTICS_OVERRIDE_V2) {
                HierarchyManager.getInstance().bootStrapFragment(BaseFragment.this);
                SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
            } else {
                HierarchyManager.getInstance().bootStrapFragment(BaseFragment.this);
                SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTagV2());
            }

        }
    }


    /**
     * Registers a touch listener on the container. On a touch-down while the field has focus, it
     * compares the touch's raw screen position with the field's global visible rectangle. A touch
     * outside clears the field's focus and hides the soft keyboard using the touched view's window
     * token; a touch inside, or any touch while the field is unfocused, changes nothing.
     * setOnTouchListener replaces any listener already on the view, so a later call of another
     * overload on the same view discards this one.
     */
    public static void addListenerToHideKeyboard(final View frameLayout, final EditText tempEditText) {
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (tempEditText.isFocused()) {
                        Rect outRect = new Rect();
                        tempEditText.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            tempEditText.clearFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the container's own touch
                // handling and its children still receive it.
                return false;
            }
        });
    }

    /**
     * Two-field variant; the check lives in the five-argument hideKeyboard, so both fields follow
     * the same outside-touch rule.
     */
    public static void addListenerToHideKeyboard(final View frameLayout, final EditText tempEditText, final EditText tempEditText2) {
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(frameLayout, tempEditText, tempEditText2, v, event);
                return false;
            }
        });
    }

    /**
     * Applies the single-field rule to whichever of the two fields holds focus, testing the first
     * one first; the second is examined only when the first is not focused. Example: the second
     * field is focused and the touch lands inside the first field. The first is unfocused and so
     * skipped, the point lies outside the second, so its focus is cleared and the keyboard hidden.
     */
    private static void hideKeyboard(final View frameLayout, final EditText tempEditText, final EditText tempEditText2, final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (tempEditText.isFocused()) {
                Rect outRect = new Rect();
                tempEditText.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    tempEditText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } else if (tempEditText2.isFocused()) {
                Rect outRect = new Rect();
                tempEditText2.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    tempEditText2.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Any-number variant. Java tries the fixed-arity overloads before varargs, so calls with one
     * or two fields resolve to the methods above; only three or more fields, or an explicit array,
     * reach this one. The array length is captured at registration, and with zero fields the
     * listener never acts.
     */
    public static void addListenerToHideKeyboard(final View v, final EditText... textViews) {
        final int length = textViews.length;
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(event, length, v, textViews);
                return false;
            }
        });
    }

    /**
     * Scans the fields in the order given and stops at the first focused one, whether or not that
     * touch hid the keyboard, so at most one field loses focus per touch. Example: fields a, b, c
     * with b focused and a touch outside b. a is skipped, b loses focus and the keyboard is
     * hidden, and c is never examined.
     */
    private static void hideKeyboard(MotionEvent event, int length, View v, EditText... editTexts) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < length; i++) {
                EditText editText = editTexts[i];
                if (editText.isFocused()) {
                    Rect outRect = new Rect();
                    editText.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        editText.clearFocus();
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Pops the back stack with transition animations switched off. While the FragmentUtils flag is
     * set, onCreateAnimation hands every popped fragment a zero-length animation. The loop count
     * is fixed from the entry count read before any popping starts. An exception in one iteration
     * is logged and the loop moves on. The flag is cleared at the end; left set, every later
     * transition in the app would also run instantly.
     */
    private void popAllBackStack() {
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        FragmentUtils.setDisableFragmentAnimations(true);
        for (int i = 0; i < backStackCount; ++i) {
            try {
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                Logger.e(getClass().getSimpleName(), "Exception on popping backstack", e);
            }
        }
        FragmentUtils.setDisableFragmentAnimations(false);
    }

    /**
     * Sets both names to empty strings rather than null. Setting dataHasChanged makes the next
     * getPreFillInformation call rerun its refresh block even for the same preference name.
     * STATE_PRE_FILL keeps its value.
     */
    public static void resetPreFillData() {
        FIRST_NAME_PRE_FILL = "";
        LAST_NAME_PRE_FILL = "";
        dataHasChanged = true;
    }

    /**
     * Plays the R.anim.shake animation on the given view. The animation is loaded with the host
     * activity as context, so the fragment should be attached.
     */
    protected void ErrorShake(View errorTextview) {
        Animation anim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.shake);
        errorTextview.startAnimation(anim);
    }

    /**
     * Does nothing unless the host is a MainActivity; a detached fragment has a null activity,
     * which also fails the instanceof test. The other toolbar helpers below use the same guard.
     */
    public void addToolbarShadow() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addToolbarShadow();
        }
    }

    /**
     * Hides the soft keyboard for whichever view in the activity holds focus, but leaves that
     * focus in place. Unlike hideKeyboard(), it does nothing when the fragment is detached or no
     * view is focused.
     */
    public void closeKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Locks the host activity to portrait. The request is made on the activity, not the fragment,
     * so it stays in force after this screen leaves until enableRotate or other code changes it.
     */
    public void disableRotate() {
        Activity a = getActivity();
        if (a != null) {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Lets the orientation sensor choose among all four orientations. Like disableRotate, it
     * ignores calls made while detached.
     */
    public void enableRotate() {
        Activity a = getActivity();
        if (a != null) {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    /**
     * Requests GET_CAC with an empty HoldingProducts model and no loading indicator. The result
     * goes to the listener passed in rather than to this fragment, while this fragment's activity
     * serves as context.
     */
    protected void excecuteCACCall(EventCallbackListener listener) {
        HoldingProducts holdingProducts = new HoldingProducts();
        TiaaCrefEvent event = new TiaaCrefEvent(holdingProducts);
        event.setContext(getActivity());
        event.setListener(listener);
        event.setRequestID(REQUEST.REQ_ID.GET_CAC);
        executeEventNoLoading(event);
    }

    /**
     * Uses the pattern shared by most fetch helpers below. The given fragment's activity becomes
     * the event context, the fragment itself becomes the listener, and dispatch goes through
     * executeEvent, which shows the loading indicator. Here the payload is a new AfterTaxAnnuity
     * built from the total field, sent as GET_ATA.
     */
    protected void executeAfterTaxAnnuityTask(Fragment frag) {

        AfterTaxAnnuity annuity = new AfterTaxAnnuity(total);
        TiaaCrefEvent event = new TiaaCrefEvent(annuity);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_ATA);
        executeEvent(event);
    }

    /**
     * Fetches GET_BROKERAGE with an empty BrokerageSummary and the loading indicator.
     * startBrokerageFragment takes the same model type when it opens the brokerage screen.
     */
    protected void executeBrokerageTask(Fragment frag) {
        BrokerageSummary summary = new BrokerageSummary();
        TiaaCrefEvent event = new TiaaCrefEvent(summary);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_BROKERAGE);
        executeEvent(event);
    }

    /**
     * Fetches GET_BANK with an empty DepositAccount and the loading indicator.
     * startDepositAccountFragment takes the same model type.
     */
    protected void executeDepositAccountTask(Fragment frag) {
        DepositAccount account = new DepositAccount();
        TiaaCrefEvent event = new TiaaCrefEvent(account);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_BANK);
        executeEvent(event);
    }

    /**
     * Shows MainActivity's loading indicator when attached, then starts the request on a new
     * TiaaCrefRunner. A detached fragment still sends the request, only without the indicator. The
     * indicator is not hidden here; stopLoading is the matching call. The attached host must be a
     * MainActivity, since it is cast without a check.
     */
    public void executeEvent(TiaaCrefEvent event) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showLoading();
        }
        runner = new TiaaCrefRunner();
        runner.execute(event);
    }

    /**
     * Same dispatch as executeEvent but without the loading indicator. It makes no use of the host
     * activity at all.
     */
    public void executeEventNoLoading(TiaaCrefEvent event) {
        runner = new TiaaCrefRunner();
        runner.execute(event);
    }

    /**
     * Starts the runner through executeInParallel instead of execute. The preference fetch helpers
     * take this path whenever they run without the indicator.
     */
    public void executeEventNoLoadingInParallel(TiaaCrefEvent event) {
        runner = new TiaaCrefRunner();
        runner.executeInParallel(event);
    }

    /**
     * Fetches GET_OTHER with an empty External model. executePostExternalPreferenceTask reuses the
     * same model type with POST_OTHER_PREF.
     */
    protected void executeExternalTask(Fragment frag) {
        External external = new External();
        TiaaCrefEvent event = new TiaaCrefEvent(external);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_OTHER);
        executeEvent(event);
    }

    /**
     * Fetches the advisor team (GET_ADVISORS_TEAM) with an empty AdvisorsTeam model and the
     * loading indicator.
     */
    protected void executeFetchAdvisorsTask(Fragment frag) {
        AdvisorsTeam advisorsTeam = new AdvisorsTeam();
        TiaaCrefEvent event = new TiaaCrefEvent(advisorsTeam);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_ADVISORS_TEAM);
        executeEvent(event);
    }

    /**
     * Requests a CSRF token (GET_CSRFTOKEN) with an empty CSRFTokenContract, showing the loading
     * indicator while it runs.
     */
    protected void executeFetchCSRFTokenTask(Fragment frag) {

        CSRFTokenContract csrfTokenContract = new CSRFTokenContract();
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(csrfTokenContract);
        tiaaCrefEvent.setContext(frag.getActivity());
        tiaaCrefEvent.setListener((EventCallbackListener) frag);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.GET_CSRFTOKEN);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Fetches GET_CONTACT_DETAILS with an empty ContactDetailsContract and the loading indicator.
     * It is public, unlike most fetch helpers, so code outside subclasses can call it.
     */
    public void executeFetchContactDetailsTask(Fragment frag) {

        ContactDetailsContract contactDetailsContract = new ContactDetailsContract();
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(contactDetailsContract);
        tiaaCrefEvent.setContext(frag.getActivity());
        tiaaCrefEvent.setListener((EventCallbackListener) frag);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.GET_CONTACT_DETAILS);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Fragment shortcut: the fragment is both listener and context source, and the loading
     * indicator is shown.
     */
    public void executeFetchUPCPrefCatTask(Fragment frag) {
        executeFetchUPCPrefCatTask((EventCallbackListener) frag, frag, true);
    }

    /**
     * showLoading picks both the indicator and the runner mode. true goes through executeEvent and
     * the runner's execute; false goes through executeEventNoLoadingInParallel. Example: a
     * background refresh with showLoading false runs via executeInParallel with no indicator.
     */
    public void executeFetchUPCPrefCatTask(EventCallbackListener listener, Fragment frag, boolean showLoading) {
        PreferenceCategoryContract contract = new PreferenceCategoryContract();
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(contract);
        tiaaCrefEvent.setContext(frag.getActivity());
        tiaaCrefEvent.setListener(listener);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.GET_UPC_PREFCATEGORIES);

        if (showLoading) {
            executeEvent(tiaaCrefEvent);
        } else {
            executeEventNoLoadingInParallel(tiaaCrefEvent);
        }
    }

    /**
     * Same loading/parallel switch as executeFetchUPCPrefCatTask. Here the context is the activity
     * supplied by the caller, so the listener does not have to be a fragment.
     */
    public void executeFetchUPCPrefsTask(Activity activity, EventCallbackListener listener, boolean showLoading) {
        UPCContract upcContract = new UPCContract();
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(upcContract);
        tiaaCrefEvent.setContext(activity);
        tiaaCrefEvent.setListener(listener);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.GET_UPC_PREFS);

        if (showLoading) {
            executeEvent(tiaaCrefEvent);
        } else {
            executeEventNoLoadingInParallel(tiaaCrefEvent);
        }
    }

    /**
     * Fragment shortcut that shows the loading indicator and uses the fragment as listener.
     */
    public void executeFetchUPCPrefsTask(Fragment frag) {
        executeFetchUPCPrefsTask(frag.getActivity(), (EventCallbackListener) frag, true);
    }

    /**
     * Sends the caller's FundAllNavData as GET_FUND_NAV_DATA without the loading indicator. The
     * risk, management and benchmark helpers below also run without it.
     */
    protected void executeFundDetailGraphTask(Fragment frag, FundAllNavData navData) {
        TiaaCrefEvent event = new TiaaCrefEvent(navData);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_FUND_NAV_DATA);
        executeEventNoLoading(event);
    }

    /**
     * Sends the caller's Risk model as GET_FUND_RISK, without the indicator.
     */
    protected void executeFundDetailRiskTask(Fragment frag, Risk risk) {
        TiaaCrefEvent event = new TiaaCrefEvent(risk);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_FUND_RISK);
        executeEventNoLoading(event);
    }

    /**
     * Handled by MainActivity instead of this class's runner. The host activity is cast to
     * MainActivity, while the context passed on is the given fragment's activity.
     */
    protected void executeFundExplorerTask(Fragment frag) {
        MainActivity activity = (MainActivity) getActivity();
        activity.executeFundExplorerTask(frag.getActivity(), (EventCallbackListener) frag);
    }

    /**
     * Sends the caller's moStar model as GET_FUND_MNG_STR, without the indicator.
     */
    protected void executeFundMngStrTask(Fragment frag, MorningStar moStar) {
        TiaaCrefEvent event = new TiaaCrefEvent(moStar);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_FUND_MNG_STR);
        executeEventNoLoading(event);
    }

    /**
     * Differs from the quarterly helper below only in its request ID. Both send the caller's
     * FundBenchmark without the loading indicator.
     */
    protected void executeFundPerfBenchmarkMonthly(Fragment frag, FundBenchmark fundBenchMark) {
        TiaaCrefEvent event = new TiaaCrefEvent(fundBenchMark);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_FUND_BENCHMARK_PERF_MONTHLY);
        executeEventNoLoading(event);
    }

    protected void executeFundPerfBenchmarkQuarterly(Fragment frag, FundBenchmark fundBenchMark) {
        TiaaCrefEvent event = new TiaaCrefEvent(fundBenchMark);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_FUND_BENCHMARK_PERF_QUARTERLY);
        executeEventNoLoading(event);
    }

    /**
     * Sends the caller's FundProfile as GET_FUND_PROFILE and, unlike the other fund-detail
     * requests, shows the loading indicator.
     */
    public void executeFundProfileTask(Fragment frag, FundProfile fundProfile) {
        TiaaCrefEvent event = new TiaaCrefEvent(fundProfile);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_FUND_PROFILE);
        executeEvent(event);
    }

    /**
     * isZipSearch is sent under ADVISOR_ZIP_OR_STATE and location under
     * ADVISOR_ZIP_OR_STATE_VALUE. isNotGPS affects only the indicator: true shows it, false runs
     * the search quietly. The activity and listener are passed in rather than taken from a
     * fragment.
     */
    protected void executeGetLocationByZipOrState(boolean isNotGPS, boolean isZipSearch, Activity act, EventCallbackListener listener, String location) {
        FindAdvisorList model = new FindAdvisorList();
        TiaaCrefEvent event = new TiaaCrefEvent(model);
        event.setContext(act);
        event.addRequestParam(REQUEST.REQ_PARAM.ADVISOR_ZIP_OR_STATE, isZipSearch);
        event.addRequestParam(REQUEST.REQ_PARAM.ADVISOR_ZIP_OR_STATE_VALUE, location);
        event.setListener(listener);
        event.setRequestID(REQUEST.REQ_ID.GET_FIND_MY_ADVISORS);

        if (isNotGPS) {
            executeEvent(event);
        } else {
            executeEventNoLoading(event);
        }
    }

    /**
     * Sends a caller-built PerformanceContract as GET_PRR, with no date or plan parameters added.
     */
    protected void executeGetPRRTask(Fragment frag, PerformanceContract performance) {
        TiaaCrefEvent event = new TiaaCrefEvent(performance);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_PRR);
        executeEvent(event);
    }

    /**
     * Builds a fresh PerformanceContract and passes the date range as request parameters,
     * forwarded as given with no format check. Plan and sub-plan numbers are added only when
     * contractDetails is non-null; otherwise the request carries just the two dates.
     */
    protected void executeGetPRRTask(Fragment frag, String startDate, String endDate, PRRDetail.ContractDetails contractDetails) {
        TiaaCrefEvent event = new TiaaCrefEvent(new PerformanceContract());
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.addRequestParam(REQUEST.REQ_PARAM.START_DATE, startDate);
        event.addRequestParam(REQUEST.REQ_PARAM.END_DATE, endDate);

        if (contractDetails != null) {
            event.addRequestParam(REQUEST.REQ_PARAM.PLAN_NUMBER, contractDetails.getPlanNumber());
            event.addRequestParam(REQUEST.REQ_PARAM.SUB_PLAN_NUMBER, contractDetails.getSubPlanNumber());
        }

        event.setRequestID(REQUEST.REQ_ID.GET_PRR);
        executeEvent(event);
    }

    /**
     * Posts the caller's registration initiation contract as POST_INITIATE_VALIDATIONS with the
     * loading indicator. The registration helpers further down follow the same shape.
     */
    protected void executeInitiateValidationsRequest(Fragment fragment, RegistrationInitiateContract registrationInitiateContract) {
        TiaaCrefEvent event = new TiaaCrefEvent(registrationInitiateContract);
        event.setContext(fragment.getActivity());
        event.setListener((EventCallbackListener) fragment);
        event.setRequestID(REQUEST.REQ_ID.POST_INITIATE_VALIDATIONS);
        executeEvent(event);
    }

    /**
     * Sends the caller's InsightNewsDetail as GET_INSIGHT_NEWS_DETAIL and shows the indicator.
     */
    public void executeInsightNewsDetailTask(Fragment frag, InsightNewsDetail newsDetail) {
        TiaaCrefEvent event = new TiaaCrefEvent(newsDetail);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_INSIGHT_NEWS_DETAIL);
        executeEvent(event);
    }

    /**
     * noLoading true skips the indicator and false goes through executeEvent.
     * executeMediaWeeklyMarketUpdates follows the same switch with GET_INSIGHT_WEEKLY_UPDATES.
     */
    protected void executeInsightNewsTask(Fragment frag, InsightNewsHolder insightNewsHolder, boolean noLoading) {
        TiaaCrefEvent event = new TiaaCrefEvent(insightNewsHolder);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_INSIGHT_NEWS);

        if (noLoading)
            executeEventNoLoading(event);
        else
            executeEvent(event);
    }

    /**
     * The contract number parameter comes from getPaymentPpcnNumber, so contractPaymentInfo must
     * not be null. The same object is also the event payload.
     */
    protected void executeInsuranceAnnuityContractTask(Fragment frag, ContractPaymentInfo contractPaymentInfo) {
        TiaaCrefEvent event = new TiaaCrefEvent(contractPaymentInfo);
        event.setContext(frag.getActivity());
        event.addRequestParam(REQUEST.REQ_PARAM.IA_CONTRACT_NUM, contractPaymentInfo.getPaymentPpcnNumber());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_IA_CONTRACT);
        executeEvent(event);
    }

    /**
     * Fetches GET_IA with an empty IA model and the indicator. startInsuranceAnnuityFragment takes
     * the same type.
     */
    protected void executeInsuranceAnnuityTask(Fragment frag) {
        IA ia = new IA();
        TiaaCrefEvent event = new TiaaCrefEvent(ia);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_IA);
        executeEvent(event);
    }

    /**
     * Fetches GET_LI with an empty Li model and the indicator. startLifeInsuranceFragment takes
     * the same type.
     */
    protected void executeLifeInsuranceTask(Fragment frag) {
        Li li = new Li();
        TiaaCrefEvent event = new TiaaCrefEvent(li);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_LI);
        executeEvent(event);
    }

    /**
     * Same noLoading switch as executeInsightNewsTask, reusing the InsightNewsHolder payload type
     * with the weekly-updates request ID.
     */
    protected void executeMediaWeeklyMarketUpdates(Fragment frag, InsightNewsHolder insightNewsHolder, boolean noLoading) {
        TiaaCrefEvent event = new TiaaCrefEvent(insightNewsHolder);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_INSIGHT_WEEKLY_UPDATES);

        if (noLoading)
            executeEventNoLoading(event);
        else
            executeEvent(event);
    }

    /**
     * Sends the account model itself as GET_MF_HISTORY, without the loading indicator.
     */
    protected void executeMutualFundHistoryTask(Fragment frag, MFAccount mfAccount) {
        TiaaCrefEvent event = new TiaaCrefEvent(mfAccount);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_MF_HISTORY);
        executeEventNoLoading(event);
    }

    /**
     * Sends a new pending-transactions model that carries only the account number copied from
     * mfAccount, not the account model itself.
     */
    protected void executeMutualFundPendingTransaction(Fragment frag, MFAccount mfAccount) {
        MutualFundPendingTransactions transactions= new MutualFundPendingTransactions();
        transactions.setAccountNumber(mfAccount.getAccountNumber());
        TiaaCrefEvent event = new TiaaCrefEvent(transactions);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_MF_PENDING);
        executeEventNoLoading(event);
    }

    /**
     * Fetches GET_MF with an empty MutualFund model and the loading indicator.
     */
    protected void executeMutualFundTask(Fragment frag) {
        MutualFund mutualFund = new MutualFund();
        TiaaCrefEvent event = new TiaaCrefEvent(mutualFund);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_MF);
        executeEvent(event);
    }

    /**
     * Fetches GET_PDUCTS with an empty Products model and the loading indicator.
     */
    protected void executePDuctsTask(Fragment frag) {
        Products products = new Products();
        TiaaCrefEvent event = new TiaaCrefEvent(products);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_PDUCTS);
        executeEvent(event);
    }

    /**
     * The External payload is freshly created and empty. The caller's account list travels only as
     * the EXTERNAL_ACC request parameter of POST_OTHER_PREF.
     */
    protected void executePostExternalPreferenceTask(Fragment frag, ArrayList<ExternalAccount> accountList) {
        External external = new External();
        TiaaCrefEvent event = new TiaaCrefEvent(external);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.POST_OTHER_PREF);
        event.addRequestParam(REQUEST.REQ_PARAM.EXTERNAL_ACC, accountList);
        executeEvent(event);
    }

    /**
     * Takes an explicit listener and a MainActivity as context instead of deriving them from a
     * fragment. Only the request ID separates it from executePostSMTPMessageTask.
     */
    public void executePostMessageTask(EventCallbackListener listener, MainActivity context, MailMessageContract mailMessageContract) {
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(mailMessageContract);
        tiaaCrefEvent.setContext(context);
        tiaaCrefEvent.setListener(listener);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.POST_MAIL_MESSAGE);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Same as executePostMessageTask but sent as POST_SMTP_MESSAGE.
     */
    public void executePostSMTPMessageTask(EventCallbackListener listener, MainActivity context, MailMessageContract mailMessageContract) {
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(mailMessageContract);
        tiaaCrefEvent.setContext(context);
        tiaaCrefEvent.setListener(listener);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.POST_SMTP_MESSAGE);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Wraps the caller's UPCContract in a new OnUpdateRulesContract, which becomes the payload of
     * POST_UPC_UPDATE_RULE.
     */
    public void executePostUpdateRules(Fragment frag, UPCContract upcContract) {
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(new OnUpdateRulesContract(upcContract));
        tiaaCrefEvent.setContext(frag.getActivity());
        tiaaCrefEvent.setListener((EventCallbackListener) frag);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.POST_UPC_UPDATE_RULE);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Delegates to MainActivity, casting both the host activity and the fragment. The upload does
     * not go through this class's runner.
     */
    public void executePostUploadFileTask(Fragment frag, UploadFileContract model) {
        MainActivity activity = (MainActivity) getActivity();
        activity.executePostUploadFileTask((EventCallbackListener) frag, model);
    }

    /**
     * Both shorter overloads end in the five-argument version with the loading indicator shown and
     * the plain PUT_UPC_PREFS request.
     */
    public void executePutUPCPrefsTask(Fragment frag, UPCContract upcContract) {
        executePutUPCPrefsTask((EventCallbackListener) frag, frag.getActivity(), upcContract);
    }

    public void executePutUPCPrefsTask(EventCallbackListener listener, Activity frag, UPCContract upcContract) {
        executePutUPCPrefsTask(listener, frag, upcContract, true, false);
    }

    /**
     * Marks the contract as waiting for a response before the event is built, so the flag is
     * already set when the runner starts. Because the caller's contract object is modified, the
     * caller's reference sees the flag too. updateEDelivery picks PUT_UPC_PREFS_EDELIVERY over
     * PUT_UPC_PREFS. When the indicator is hidden, this uses executeEventNoLoading rather than the
     * parallel path the fetch helpers use.
     */
    public void executePutUPCPrefsTask(EventCallbackListener listener, Activity frag, UPCContract upcContract, boolean shouldShowLoading,
                                       boolean updateEDelivery) {
        upcContract.setWaitingForResponse(true);
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(upcContract);
        tiaaCrefEvent.setContext(frag);
        tiaaCrefEvent.setListener(listener);

        REQUEST.REQ_ID requestId = updateEDelivery ? REQUEST.REQ_ID.PUT_UPC_PREFS_EDELIVERY : REQUEST.REQ_ID.PUT_UPC_PREFS;

        tiaaCrefEvent.setRequestID(requestId);

        if (shouldShowLoading) {
            executeEvent(tiaaCrefEvent);
        } else {
            executeEventNoLoading(tiaaCrefEvent);
        }
    }

    /**
     * Fetches GET_RHSP with an empty RHSP model and the loading indicator.
     */
    protected void executeRHSPAccountTask(Fragment frag) {
        RHSP rhsp = new RHSP();
        TiaaCrefEvent event = new TiaaCrefEvent(rhsp);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_RHSP);
        executeEvent(event);
    }

    /**
     * Reuses the RHSP model held by TiaaCrefDataHandler, such as one stored by
     * startRHSPAccountFragment, instead of a new one. It runs without the indicator.
     */
    protected void executeRHSPPendingTransactionTask(Fragment frag) {
        RHSP ret = TiaaCrefDataHandler.getInstance().getRHSP();
        TiaaCrefEvent event = new TiaaCrefEvent(ret);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_RHSP_PENDING);
        executeEventNoLoading(event);
    }

    /**
     * Sends the caller's RHSPPlan as GET_RHSPPLAN with the indicator.
     */
    protected void executeRHSPPlanAccountTask(Fragment frag, RHSPPlan rhspPlan) {
        TiaaCrefEvent event = new TiaaCrefEvent(rhspPlan);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_RHSPPLAN);
        executeEvent(event);
    }

    /**
     * Posts the caller's access contract as POST_REGISTRATION_ACCESS, showing the loading
     * indicator.
     */
    protected void executeRegistrationAccessContract(Fragment fragment, RegistrationAccessContract registrationAccessContract) {
        TiaaCrefEvent event = new TiaaCrefEvent(registrationAccessContract);
        event.setContext(fragment.getActivity());
        event.setListener((EventCallbackListener) fragment);
        event.setRequestID(REQUEST.REQ_ID.POST_REGISTRATION_ACCESS);
        executeEvent(event);
    }

    /**
     * Requests GET_REGISTRATION_QUESTIONS with an empty questions contract.
     */
    protected void executeRegistrationGetQuestions(Fragment fragment) {
        TiaaCrefEvent event = new TiaaCrefEvent(new RegistrationQuestionsContract());
        event.setContext(fragment.getActivity());
        event.setListener((EventCallbackListener) fragment);
        event.setRequestID(REQUEST.REQ_ID.GET_REGISTRATION_QUESTIONS);
        executeEvent(event);
    }

    /**
     * Posts the caller's filled-in details contract as POST_REGISTRATION_SUBMIT_DETAILS.
     */
    protected void executeRegistrationSubmitDetails(Fragment fragment, RegistrationSubmitDetailsContract registrationSubmitDetailsContract) {
        TiaaCrefEvent event = new TiaaCrefEvent(registrationSubmitDetailsContract);
        event.setContext(fragment.getActivity());
        event.setListener((EventCallbackListener) fragment);
        event.setRequestID(REQUEST.REQ_ID.POST_REGISTRATION_SUBMIT_DETAILS);
        executeEvent(event);
    }

    /**
     * Posts the user ID status contract as POST_USERID_STATUS with the loading indicator.
     */
    protected void executeRegistrationUserIDCheck(Fragment fragment, RegistrationUserIdStatusContract userName) {
        TiaaCrefEvent event = new TiaaCrefEvent(userName);
        event.setContext(fragment.getActivity());
        event.setListener((EventCallbackListener) fragment);
        event.setRequestID(REQUEST.REQ_ID.POST_USERID_STATUS);

        executeEvent(event);
    }

    /**
     * Posts the caller's callback contract as POST_REQUEST_CALLBACK, with no extra request
     * parameters.
     */
    protected void executeRequestCallbackTask(Fragment fragment, RequestCallbackContract callbackContract) {

        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(callbackContract);
        tiaaCrefEvent.setContext(fragment.getActivity());
        tiaaCrefEvent.setListener((EventCallbackListener) fragment);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.POST_REQUEST_CALLBACK);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Reuses the Retirement model held by TiaaCrefDataHandler, such as one stored by
     * startRetirementFragment. It runs without the indicator.
     */
    protected void executeRetPendingTask(Fragment frag) {
        Retirement ret = TiaaCrefDataHandler.getInstance().getRetirement();
        TiaaCrefEvent event = new TiaaCrefEvent(ret);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_RET_PENDING);
        executeEventNoLoading(event);
    }

    /**
     * Sends the caller's RetirementParserHelper as GET_ALL_CONTRACTS with the indicator.
     */
    protected void executeRetirementAllContractsTask(Fragment frag, RetirementParserHelper retParserHelper) {
        TiaaCrefEvent event = new TiaaCrefEvent(retParserHelper);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_ALL_CONTRACTS);
        executeEvent(event);
    }

    /**
     * Reuses the cached RecentTransactions when present and creates an empty one only when the
     * handler holds none, so the event payload is never null.
     */
    protected void executeRetirementAllHistoryTask(Fragment frag) {
        RecentTransactions recentTransactions = TiaaCrefDataHandler.getInstance().getRecentTransactions();

        if (recentTransactions == null) {
            recentTransactions = new RecentTransactions();
        }

        TiaaCrefEvent event = new TiaaCrefEvent(recentTransactions);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_ALL_HISTORY);
        executeEventNoLoading(event);
    }

    /**
     * Fetches GET_RET with an empty Retirement model and the loading indicator.
     */
    protected void executeRetirementTask(Fragment frag) {
        Retirement retirement = new Retirement();
        TiaaCrefEvent event = new TiaaCrefEvent(retirement);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_RET);
        executeEvent(event);
    }

    /**
     * Besides the model payload, four fields are copied into request parameters. The best time is
     * converted with getFormString, so getBestTime must not return null.
     */
    protected void executeScheduleCallTask(Fragment fragment, ScheduleCall scheduleCall) {

        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(scheduleCall);
        tiaaCrefEvent.setContext(fragment.getActivity());
        tiaaCrefEvent.setListener((EventCallbackListener) fragment);
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_BEST_TIME, scheduleCall.getBestTime().getFormString());
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_FIRST_NAME, scheduleCall.getFirstName());
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_LAST_NAME, scheduleCall.getLastName());
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_PHONE_NUMBER, scheduleCall.getPhoneNumber());

        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.POST_SCHEDULE_CALL);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Adds only the selected time as a parameter and sends SCHEDULE_CALLBACK_SMTP.
     * executeScheduleCallbackTask below also adds names, phone, topic, date and comments.
     */
    protected void executeScheduleCallbackEmailTask(Fragment fragment, AdvisorsScheduleCallbackDetails advisorsScheduleCallbackDetails) {
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(advisorsScheduleCallbackDetails);
        tiaaCrefEvent.setContext(fragment.getActivity());
        tiaaCrefEvent.setListener((EventCallbackListener) fragment);
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_BEST_TIME, advisorsScheduleCallbackDetails.getSelectedTime());
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.SCHEDULE_CALLBACK_SMTP);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Names come from the participant info cached in TiaaCrefDataHandler. When none is cached,
     * both names are still sent, as empty strings. The other parameters are copied from the
     * callback details as they stand.
     */
    protected void executeScheduleCallbackTask(Fragment frag, AdvisorsScheduleCallbackDetails advisorsScheduleCallbackDetails) {
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(advisorsScheduleCallbackDetails);
        tiaaCrefEvent.setContext(frag.getActivity());
        tiaaCrefEvent.setListener((EventCallbackListener) frag);
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_BEST_TIME, advisorsScheduleCallbackDetails.getSelectedTime());
        String firstName = "";
        String lastName = "";
        ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();

        if (participantInfo != null) {
            firstName = participantInfo.getFirstName();
            lastName = participantInfo.getLastName();
        }

        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_FIRST_NAME, firstName);
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_LAST_NAME, lastName);
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_PHONE_NUMBER, advisorsScheduleCallbackDetails.getSelectedNumber());
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_TOPIC, advisorsScheduleCallbackDetails.getSelectedTopic());
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_DATE, advisorsScheduleCallbackDetails.getSelectedDate());
        tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.SCHEDULE_CALLBACK_COMMENTS, advisorsScheduleCallbackDetails.getCommentsEntered());
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.POST_SCHEDULE_CALLBACK_DETAILS);
        executeEvent(tiaaCrefEvent);
    }

    /**
     * Adds the message ID and a draft flag that is true only when the message's folder type is
     * DRAFT.
     */
    protected void executeSecureMessage(Fragment frag, SecureMessage currentMessage) {
        TiaaCrefEvent event = new TiaaCrefEvent(currentMessage);
        event.setContext(frag.getActivity());
        event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_ID, currentMessage.getMessageId());
        event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_DRAFT, currentMessage.getFolderType() == FolderType.DRAFT ? true : false);
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_SECURE_MESSAGE);
        executeEvent(event);
    }

    /**
     * Delegates the attachment task to MainActivity with the given FileTaskDelegate; nothing
     * happens while detached.
     */
    protected void executeSecureMessageAttachment(FileTaskDelegate delegate, SecureMessage secureMessage, SecureMessageAttachment secureMessageAttachment) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).executeSecureMessageAttachment(delegate, secureMessage, secureMessageAttachment);
        }
    }

    /**
     * Flattens the SendMessage into request parameters. Product and service are read from its
     * subject, so getSubject must not return null.
     */
    protected void executeSendMessageTask(Fragment frag, SendMessage sendMessage) {
        TiaaCrefEvent event = new TiaaCrefEvent(sendMessage);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_FIRST_NAME, sendMessage.getFirstName());
        event.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_LAST_NAME, sendMessage.getLastName());
        event.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_EMAIL, sendMessage.getEmail());
        event.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_STATE, sendMessage.getState());
        event.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_PRODUCT, sendMessage.getSubject().getProduct());
        event.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_SERVICE, sendMessage.getSubject().getService());
        event.addRequestParam(REQUEST.REQ_PARAM.CONTACT_US_MESSAGE, sendMessage.getMessage());
        event.setRequestID(REQUEST.REQ_ID.POST_SEND_MESSAGE);
        executeEvent(event);
    }

    /**
     * Delegates to MainActivity, passing the file first and the delegate second; ignored while
     * detached.
     */
    protected void executeSharedFile(FileTaskDelegate delegate, SharedFile sharedFile) {
        if (getActivity() != null)
            ((MainActivity) getActivity()).executeSharedFile(sharedFile, delegate);
    }

    /**
     * Fetches GET_TRUST with an empty Trust model and the loading indicator.
     */
    protected void executeTrustTask(Fragment frag) {
        Trust trust = new Trust();
        TiaaCrefEvent event = new TiaaCrefEvent(trust);
        event.setContext(frag.getActivity());
        event.setListener((EventCallbackListener) frag);
        event.setRequestID(REQUEST.REQ_ID.GET_TRUST);
        executeEvent(event);
    }

    /**
     * Typed to MarketResearchFragment, which is used directly as the listener without a cast.
     */
    protected void executeWatchListTask(MarketResearchFragment fund, WorldMarkets worldMarkets) {
        TiaaCrefEvent event = new TiaaCrefEvent(worldMarkets);
        event.setContext(fund.getActivity());
        event.setListener(fund);
        event.setRequestID(REQUEST.REQ_ID.GET_WATCHLIST_DATA);
        executeEvent(event);
    }

    /**
     * Returns the 1-based position in the cached advisor team of the advisor whose display name
     * equals the message's To line, ignoring case. It returns 0 when nothing matches, the message
     * is null, the To line is empty or no team is cached. Example: display names "a", "b", "c" and
     * To line "B" match at i = 1, so 2 is returned. When names repeat, the first match wins.
     */
    public int getAppropriateAdvsior(SecureMessage message) {
        int index = 0;
        ArrayList<Advisor> advisorsList = TiaaCrefDataHandler.getInstance().getAdvisorsTeam();
        if (message != null && !NullChecker.isNullOrEmpty(message.getToLine()) && advisorsList != null) {
            for (int i = 0; i < advisorsList.size(); i++) {
                if (advisorsList.get(i).getDisplayName().equalsIgnoreCase(message.getToLine())) {
                    index = (i + 1);
                    break;
                }
            }
        }
        return index;
    }

    /**
     * The default title is empty; subclasses can override it.
     */
    public String getPageTitle() {
        return "";
    }

    /**
     * Returns null when the host is not a MainActivity, which includes a detached fragment, so
     * callers must check the result.
     */
    public PermissionsManager getPermissionManager() {

        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getPermissionManager();
        } else {
            return null;
        }
    }

    /**
     * Refreshes the shared pre-fill fields in two independent steps. The first step runs when
     * dataHasChanged is set or prefsName differs from LAST_PREFS: it records the name and looks up
     * the state. Example: calls with CALL_PREFS_NAME, CALL_PREFS_NAME, then MESSAGE_PREFS_NAME
     * refresh on the first and third only. The second step runs on every call and copies the
     * participant's names. The host must be a MainActivity.
     */
    public void getPreFillInformation(String prefsName) {
        // prefsName must not be null, since it is the receiver of equalsIgnoreCase; a null
        // LAST_PREFS just compares as different.
        if (dataHasChanged || !prefsName.equalsIgnoreCase(LAST_PREFS)) {
            LAST_PREFS = prefsName;
            // The location lookup is skipped once a state is known. A lookup that finds no state
            // leaves the field null, so the next refresh tries again.
            if (STATE_PRE_FILL == null) {
                GPSTracker gps = new GPSTracker((MainActivity) getActivity(), this);
                USState state = gps.getStateFromLocation();
                if (state != null) {
                    STATE_PRE_FILL = state.getName();
                }
            }
            // Cleared only after the name is recorded, so a repeat call with the same name skips
            // this whole block.
            dataHasChanged = false;
        }

        // Names are copied only when the user is logged in, products are loaded and both names are
        // non-empty. Otherwise the previous values remain, which may be the blanks set by
        // resetPreFillData.
        if (((MainActivity) getActivity()).isLoggedIn() && TiaaCrefDataHandler.getInstance().getProducts() != null) {
            ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
            if (!NullChecker.isNullOrEmpty(participantInfo.getFirstName()) && !NullChecker.isNullOrEmpty(participantInfo.getLastName())) {
                FIRST_NAME_PRE_FILL = participantInfo.getFirstName();
                LAST_NAME_PRE_FILL = participantInfo.getLastName();
            }
        }
    }

    public String getSiteSubSection() {
        return SITE_SUBSECTION;
    }

    /**
     * Unlike closeKeyboard, this also clears the focused view's focus. It reads getActivity
     * without a null check, so call it only while attached.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard for the given view's window without changing focus.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideToolBar() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideToolbar();
        }
    }

    /**
     * Finds the container that hosts pull-up panels: this fragment if it is a
     * BaseOverallContainerFragment, otherwise its direct parent only, never a grandparent. If
     * neither qualifies, including when there is no parent, the call does nothing.
     */
    protected void initPullUpView(BasePullUpFragment fragment) {
        Fragment basePullUpContainer;

        if (this instanceof BaseOverallContainerFragment) {
            basePullUpContainer = this;
        } else {
            basePullUpContainer = getParentFragment();
        }

        if (basePullUpContainer == null || !(basePullUpContainer instanceof BaseOverallContainerFragment)) {
            return;
        }

        ((BaseOverallContainerFragment) basePullUpContainer).pullUpView(fragment);
    }

    /**
     * The base version returns false; subclasses can override it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * While FragmentUtils reports animations disabled, as popAllBackStack arranges, every
     * transition gets an empty Animation of zero duration, so it finishes at once instead of
     * playing the transaction's custom animation. Otherwise the superclass result is returned and
     * the transaction's own animations apply.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        if (FragmentUtils.isDisableFragmentAnimations()) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void removeToolbarShadow() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeToolbarShadow();
        }
    }

    /**
     * The activity is captured before clearing the back stack because the popping may remove this
     * fragment, after which getActivity would return null. The pops run immediately, while the new
     * transaction below is only scheduled by commit. A fresh registration screen is then pushed
     * under the name "RegisterUserFragment".
     */
    public void restartRegisterUserFragment() {
        FragmentActivity activity = getActivity();
        popAllBackStack();
        RegisterUserFragment fragment = new RegisterUserFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("RegisterUserFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Shows the info button and wires it to a PRR information dialog tagged "prr_information".
     * Each tap sends two analytics calls: one for the button view before the dialog is shown, and
     * one afterwards carrying only a link-tracking map with the sitecatalyst_prrinfoclick string.
     * The click handler reads getActivity and getResources, so the fragment must still be attached
     * when the button is tapped.
     */
    public void setupPrrInformationDialog(final ImageView infoButton) {
        infoButton.setVisibility(View.VISIBLE);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteCatalyst.getInstance().getDataForClick(infoButton, null, true);
                new InformationDialogFragment().setTitleResource(R.string.prr_information_title)
                        .setMessageResource(R.string.prr_information)
                        .show(getActivity().getSupportFragmentManager(), "prr_information");
                HashMap map = new HashMap<>();
                map.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_prrinfoclick));
                SiteCatalyst.getInstance().getDataForClick(null, map, false);
            }
        });
    }

    /**
     * Shows MainActivity's loading indicator when attached; stopLoading hides it again.
     */
    protected void showLoading() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showLoading();
        }
    }

    /**
     * Does nothing unless the host is a MainActivity.
     */
    public void showToolbar() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showToolbar();
        }
    }

    /**
     * Stores the model in TiaaCrefDataHandler before building the transaction; ATAFragment is
     * created without arguments here, so the handler is the only route for the data in this code.
     * The enter and exit animations play on push, and pop_enter and pop_exit on back navigation.
     * commit only schedules the transaction and throws IllegalStateException if the activity has
     * already saved its state.
     */
    protected void startATAFragment(AfterTaxAnnuity afterTaxAnnuity) {
        TiaaCrefDataHandler.getInstance().setATA(afterTaxAnnuity);
        ATAFragment fragment = new ATAFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Sets no custom animations, so the default transition applies, and the back stack is not
     * cleared first.
     */
    public void startAccountLockedFragment() {
        BlockedFragment fragment = new BlockedFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack("BlockedFragment");
        transaction.commit();
    }

    /**
     * Same clear-then-push sequence as restartRegisterUserFragment, pushing AccountRestricted.
     */
    public void startAccountRestricted() {
        FragmentActivity activity = getActivity();
        popAllBackStack(); //Clear the immediate back stack
        AccountRestricted fragment = new AccountRestricted();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("AccountRestricted");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Stores the summary in the handler, then obtains the screen through
     * BrokerageFragment.getInstance rather than a constructor.
     */
    protected void startBrokerageFragment(BrokerageSummary brokerage) {
        TiaaCrefDataHandler.getInstance().setBrokerage(brokerage);
        BrokerageFragment frag = BrokerageFragment.getInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack(frag.getClass().getSimpleName());
        transaction.replace(R.id.container, frag);
        transaction.commit();
    }

    /**
     * Creates the screen with the action string and adds it under a tag equal to its class name,
     * so findFragmentByTag can locate it later; the back-stack entry uses the same name.
     */
    protected void startBrokerageLandingFragment(String action) {
        FragmentTransaction transaction;
        BrokerageLandingFragment fragment = BrokerageLandingFragment.newInstance(action);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Uses this fragment's activity; the three-argument overload lets callers supply another
     * FragmentActivity.
     */
    public void startCommunicationsCreateFragment(CommunicationsCreateEditMessageFragment.CommunicationsMessageType message, int selectedContactIndex) {
        startCommunicationsCreateFragment(message, selectedContactIndex, getActivity());
    }

    /**
     * Slides the editor in from the bottom and back out the bottom on return, pushing it under
     * "communicationsCreateEditMessageFragment". selectedContactIndex goes to the fragment's
     * factory, for example a value from getAppropriateAdvsior.
     */
    public void startCommunicationsCreateFragment(CommunicationsCreateEditMessageFragment.CommunicationsMessageType message, int selectedContactIndex, FragmentActivity activity) {
        CommunicationsCreateEditMessageFragment fragment = CommunicationsCreateEditMessageFragment.getNewInstance(message, selectedContactIndex);
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top, R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom)
                .replace(R.id.container, fragment)
                .addToBackStack("communicationsCreateEditMessageFragment")
                .commit();
    }

    /**
     * Stores the message in the handler, then branches on its original. A SecureMessage in the
     * DRAFT folder reopens in the editor in EDIT_DRAFT mode with its recipient's advisor index;
     * anything else opens the read screen. The instanceof test guards the two casts. Example: a
     * draft addressed to the second team advisor opens the editor with index 2.
     */
    protected void startCommunicationsReadFragment(CommunicationsAllMessages message) {
        TiaaCrefDataHandler.getInstance().setCommunicationsAllMessages(message);
        if (message.getOriginal() instanceof SecureMessage && ((SecureMessage) message.getOriginal()).getFolderType() == FolderType.DRAFT) {
            startCommunicationsCreateFragment(CommunicationsCreateEditMessageFragment.CommunicationsMessageType.EDIT_DRAFT,
                    getAppropriateAdvsior((SecureMessage) message.getOriginal()), getActivity());
        } else {
            CommunicationReadMessageFragment fragment = new CommunicationReadMessageFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top, R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom)
                    .replace(R.id.container, fragment)
                    .addToBackStack("communicationsReadFragment")
                    .commit();
        }
    }

    /**
     * Stores the message in the handler and pushes the reply screen. Entry uses the popup
     * animations, while back navigation uses the slide pair.
     */
    public void startCommunicationsReplyFragment(CommunicationsAllMessages message) {
        TiaaCrefDataHandler.getInstance().setCommunicationsAllMessages(message);
        CommunicationsReplyMessageFragment fragment = new CommunicationsReplyMessageFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_popup_enter, R.anim.abc_popup_exit, R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom)
                .replace(R.id.container, fragment)
                .addToBackStack("communicationsReplyMessageFragment")
                .commit();
    }

    /**
     * Pushes the upload terms screen with the bottom slide animations; no model is stored first.
     */
    public void startCommunicationsUploadFileFragment() {
        CommunicationUploadFileTermsFragment fragment = new CommunicationUploadFileTermsFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top, R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom)
                .replace(R.id.container, fragment)
                .addToBackStack("communicationsUploadFileTermsFragment")
                .commit();
    }

    /**
     * Pushes ConfirmIdentity without clearing the stack or passing any data.
     */
    public void startConfirmIdentityFragment() {
        ConfirmIdentity fragment = new ConfirmIdentity();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("ConfirmIdentity");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Chooses between the web-view and native banking screens from the global configs'
     * isUseWebViewBanking, so getGlobalConfigs must not return null here. Both screens share the
     * back-stack name "bankingFragment", so popping to that name works for either.
     */
    protected void startDepositAccountFragment(DepositAccount depositAccount) {
        TiaaCrefDataHandler.getInstance().setDepositAccount(depositAccount);
        Fragment fragment;

        if (TiaaCrefDataHandler.getInstance().getGlobalConfigs().isUseWebViewBanking()) {
            fragment = new BankingWebViewFragment();
        } else {
            fragment = new BankingFragment();
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("bankingFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Hands the call data to the new screen through setData on the instance rather than through an
     * argument Bundle here.
     */
    public void startEnterIdentificationCodeFragment(CallMeNow call, int selectedNumber, String selectedNumberString) {
        EnterIdentificationCode fragment = new EnterIdentificationCode();
        fragment.setData(call, selectedNumber, selectedNumberString);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("EnterIdentificationCode");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Stores the External model in the handler, then pushes OtherAssetsFragment under "external".
     */
    protected void startExternalFragment(External external) {
        TiaaCrefDataHandler.getInstance().setExternal(external);
        OtherAssetsFragment fragment = new OtherAssetsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("external");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Pushes the preference screen under "external_preference" with nothing stored first.
     */
    protected void startExternalPreferenceFragment() {
        OtherAssetsPreferenceFragment fragment = new OtherAssetsPreferenceFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("external_preference");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Pushes FindAnAdvisorScheduleCall with the bottom slide animations.
     */
    public void startFindAnScheduleCall() {
        FindAnAdvisorScheduleCall fragment = new FindAnAdvisorScheduleCall();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top, R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom)
                .replace(R.id.container, fragment)
                .addToBackStack("findAnAdvisorScheduleCallViewFragment")
                .commit();
    }

    /**
     * Pushes ForgotUserID under "ForgotUserId" without clearing the stack.
     */
    public void startForgotFragment() {
        ForgotUserID fragment = new ForgotUserID();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("ForgotUserId");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Shortcut with activeTaskUnavailable set to false.
     */
    public void startFullAccountLock(String description) {
        startFullAccountLock(description, false);
    }

    /**
     * Clears the back stack as restartRegisterUserFragment does, then pushes the lock screen built
     * from the description and flag.
     */
    public void startFullAccountLock(String description, boolean activeTaskUnavailable) {
        FragmentActivity activity = getActivity();
        popAllBackStack();
        FullAccountLockFragment fragment = FullAccountLockFragment.getInstance(description, activeTaskUnavailable);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("FullAccountLockFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Pushes FundDetailFragment under the back-stack name "fundProfile".
     */
    protected void startFundDetailsFragment() {
        FundDetailFragment fragment = new FundDetailFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, fragment)
                .addToBackStack("fundProfile")
                .commit();
    }

    /**
     * Delegates to MainActivity, which must be the host.
     */
    public void startFundsExplore() {
        MainActivity activity = (MainActivity) getActivity();
        activity.startFundsExplore();
    }

    /**
     * Passes the contact details to IdentificationOptions through setData before pushing it.
     */
    public void startIdentificationFragment(GetContactDetailsContract getContactDetailsContract) {
        IdentificationOptions fragment = new IdentificationOptions();
        fragment.setData(getContactDetailsContract);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("IdentificationOptions");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * The detail screen receives the selected index and a reference to the parent fragment passed
     * in.
     */
    protected void startInsightsMODNewsDetailFragment(int index, BaseFragment fragmentParent) {
        InsightNewsDetailFragment fragment = new InsightNewsDetailFragment();
        fragment.setCurrentIndex(index);
        fragment.setParent(fragmentParent);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("insightNewsDetail");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * The detail screen opens only when the handler holds weekly news; a null or empty value
     * returns without navigating.
     */
    public void startInsightsWeeklyUpdateDetailFragment(int index) {
        if (NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getWeeklyNews())) {
            return;
        }

        InsightWeeklyUpdateDetailFragment fragment = new InsightWeeklyUpdateDetailFragment();
        fragment.setIndex(index);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("insightWeeklyUpdateDetail");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Both annuity screens share the back-stack name "insuranceAnnuity"; popping by that name
     * finds the most recent such entry.
     */
    protected void startInsuranceAnnuityContractFragment(IAContract iaContract) {
        TiaaCrefDataHandler.getInstance().setImmediateAnnuityContract(iaContract);
        IAItemsFragment fragment = new IAItemsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("insuranceAnnuity");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    protected void startInsuranceAnnuityFragment(IA ia) {
        TiaaCrefDataHandler.getInstance().setImmediateAnnuity(ia);
        ImmediateAnnuityFragment fragment = new ImmediateAnnuityFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("insuranceAnnuity");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Opens KBAFragment with the three values stored as arguments under NextResource,
     * CustomerNumber and TransactionId, without transition animations. Arguments in a Bundle are
     * restored with the fragment if the system recreates it.
     */
    public void startKBAFragment(String nextResourceName, String customerNumber, String transactionID) {
        // getActivity is dereferenced directly, so the fragment must be attached.
        FragmentManager manager = this.getActivity().getSupportFragmentManager();
        Fragment genericFragment = new com.mobile.tiaa.cref.fragments.Login.KBAFragment();
        Bundle args = new Bundle();
        args.putString("NextResource", nextResourceName);
        args.putString("CustomerNumber", customerNumber);
        args.putString("TransactionId", transactionID);
        genericFragment.setArguments(args);
        manager.beginTransaction().replace(R.id.container, genericFragment).addToBackStack("kbaFlow").commit();
    }

    /**
     * Pushes LifeToDateContributionsFragment under "ltdFragment" with nothing stored in the
     * handler first.
     */
    protected void startLTDContributionFragment() {
        LifeToDateContributionsFragment fragment = new LifeToDateContributionsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("ltdFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Stores the Li model in the handler, then pushes LifeInsuranceFragment.
     */
    protected void startLifeInsuranceFragment(Li lifeInsurance) {
        TiaaCrefDataHandler.getInstance().setLifeInsurance(lifeInsurance);
        LifeInsuranceFragment fragment = new LifeInsuranceFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("lifeInsuranceFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Pushes MutualFundsAccountsFragment under "mutualfundsAccountFragment".
     */
    protected void startMutualFundAccountsFragment(MFAccInvestment[] mfAccount) {
        MutualFundsAccountsFragment fragment = new MutualFundsAccountsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("mutualfundsAccountFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Pushes MutualFundsFragment under "mutualfunds".
     */
    protected void startMutualFundsFragment(MutualFund mutualfund) {
        MutualFundsFragment fragment = new MutualFundsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("mutualfunds");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Shows a network error dialog through MainActivity, then pushes the username screen without
     * warning text on top of the current stack rather than clearing it.
     */
    protected void startNetworkUnavailable() {
        ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
        startUsernameFragment(false);
    }

    /**
     * The two PRR overloads differ by model type: Performance opens RateOfReturn and
     * PerformanceContract opens RateOfReturnFragment. Both are pushed under "prrFragment".
     */
    protected void startPRRFragment(Performance performance) {
        TiaaCrefDataHandler.getInstance().setPerformance(performance);
        RateOfReturn rorFragment = new RateOfReturn();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("prrFragment");
        transaction.replace(R.id.container, rorFragment);
        transaction.commit();
    }

    protected void startPRRFragment(PerformanceContract performance) {
        TiaaCrefDataHandler.getInstance().setPerformance(performance);
        RateOfReturnFragment prrFragment = new RateOfReturnFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("prrFragment");
        transaction.replace(R.id.container, prrFragment);
        transaction.commit();
    }

    /**
     * Stores the RHSP model in the handler, then pushes RHSPFragment.
     */
    protected void startRHSPAccountFragment(RHSP rhsp) {
        TiaaCrefDataHandler.getInstance().setRHSP(rhsp);
        RHSPFragment fragment = new RHSPFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("rhspFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Stores the plan twice: as the current plan, and wrapped in a new RetirementContract in the
     * same slot that startRetirementPlanFragment fills.
     */
    protected void startRHSPPlanAccountFragment(RHSPPlan rhspPlan) {
        TiaaCrefDataHandler.getInstance().setRHSPPlan(rhspPlan);
        TiaaCrefDataHandler.getInstance().setRetirementContract(new RetirementContract(rhspPlan));
        RHSPPlanFragment fragment = new RHSPPlanFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("rhspPlanFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Pushes registration without clearing the stack, unlike restartRegisterUserFragment.
     */
    public void startRegisterUserFragment() {
        RegisterUserFragment fragment = new RegisterUserFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("RegisterUserFragment");
        transaction.replace(R.id.container, fragment);

        transaction.commit();
    }

    /**
     * Clears the stack first as in restartRegisterUserFragment, then pushes ResetPassword
     * configured by setData with all four values.
     */
    public void startResetFragment(String contractNumber, String userId, String nextURL, boolean isTempMode) {
        //Clear the immediate backstack
        FragmentActivity activity = getActivity();
        popAllBackStack();
        ResetPassword fragment = new ResetPassword();
        fragment.setData(contractNumber, userId, nextURL, isTempMode);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("ResetPassword");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Stores the Retirement model in the handler, where executeRetPendingTask later reads it.
     */
    protected void startRetirementFragment(Retirement ret) {
        TiaaCrefDataHandler.getInstance().setRetirement(ret);
        RetirementFragment fragment = new RetirementFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("retirementFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Adds the screen with the tag "retirementPlanFragment", which is also its back-stack name.
     */
    protected void startRetirementPlanFragment(RetirementContract retirementContract) {
        TiaaCrefDataHandler.getInstance().setRetirementContract(retirementContract);
        RetirementPlanFragment fragment = new RetirementPlanFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("retirementPlanFragment");
        transaction.replace(R.id.container, fragment, "retirementPlanFragment");
        transaction.commit();
    }

    /**
     * When the handler has no schedule-call details yet, asks MainActivity to fetch them for the
     * listener and does not navigate. The screen opens only on a call made after the details are
     * cached, with the advisor handed over through setAdvisor.
     */
    public void startScheduleCallbackFragment(Advisor advisor, EventCallbackListener listener) {
        if (TiaaCrefDataHandler.getInstance().getAdvisorScheduleCallDetails() == null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.executeFetchScheduleCallbackDetailsTask(listener);
        } else {
            AdvisorScheduleCallViewFragment fragment = new AdvisorScheduleCallViewFragment();
            fragment.setAdvisor(advisor);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top, R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom)
                    .replace(R.id.container, fragment)
                    .addToBackStack("advisorScheduleCallViewFragment")
                    .commit();
        }
    }

    /**
     * Passes the call data plus a reference to the previous IdentificationOptions screen through
     * setmPreviousFragment.
     */
    public void startSecurityCallScreen(CallMeNow call, String selectedNumberString, IdentificationOptions previousFragment, PhoneContact phoneContact) {
        SecurityCallScreen fragment = new SecurityCallScreen();
        fragment.setData(call, selectedNumberString, phoneContact);
        fragment.setmPreviousFragment(previousFragment);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("SecurityCallScreen");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Both PasswordReset objects go to SocialSecurityInput through setData before the push.
     */
    public void startSocialInputScreen(PasswordReset passwordReset, PasswordReset resetPasswordReqInfo) {
        SocialSecurityInput fragment = new SocialSecurityInput();
        fragment.setData(passwordReset, resetPasswordReqInfo);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("SocialSecurityInput");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Pushes SocialWithQuestion under "EnterSocial" after handing it both PasswordReset objects
     * and appUID.
     */
    public void startSocialWithQuestionFragment(PasswordReset passwordReset, PasswordReset resetPasswordReqInfo, String appUID) {
        SocialWithQuestion fragment = new SocialWithQuestion();
        fragment.setContractAndUserID(passwordReset, resetPasswordReqInfo, appUID);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("EnterSocial");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Unlike startResetFragment, keeps the back stack. It configures ResetPassword through
     * separate setters: temp mode on, user ID from guid and next URL from resourceName; no
     * contract number is set.
     */
    public void startTempResetFragment(String resourceName, String guid) {
        ResetPassword fragment = new ResetPassword();
        fragment.setIsTempMode(true);
        fragment.setUserID(guid);
        fragment.setNextURL(resourceName);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("ResetPassword");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Stores the transaction in the handler, then pushes the detail screen.
     */
    public void startTransDetailFragment(TransactionHistory trans) {
        TiaaCrefDataHandler.getInstance().setTransactionHistory(trans);
        TransactionDetailFragment fragment = new TransactionDetailFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("transactionDetailFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Stores the Trust model in the handler, then pushes TrustFragment under "trust".
     */
    protected void startTrustFragment(Trust trust) {
        TiaaCrefDataHandler.getInstance().setTrust(trust);
        TrustFragment fragment = new TrustFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.addToBackStack("trust");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * showWarningText is a boxed Boolean unboxed by the if, so a null argument throws
     * NullPointerException. No custom animations are set and the stack is not cleared.
     */
    protected void startUsernameFragment(Boolean showWarningText) {
        FragmentManager manager = this.getActivity().getSupportFragmentManager();
        UsernameFragment usernameFragment = new UsernameFragment();
        if (showWarningText) {
            usernameFragment.showWarningText();
        }
        manager.beginTransaction().replace(R.id.container, usernameFragment).addToBackStack("username").commit();
    }

    /**
     * The two warnings are independent, so both can be shown on the same screen.
     */
    protected void startUsernameFragment(Boolean showWarningText, boolean isTemporary) {
        FragmentManager manager = this.getActivity().getSupportFragmentManager();
        UsernameFragment usernameFragment = new UsernameFragment();
        if (showWarningText) {
            usernameFragment.showWarningText();
        }
        if (isTemporary) {
            usernameFragment.showTempPassWarning();
        }
        manager.beginTransaction().replace(R.id.container, usernameFragment).addToBackStack("username").commit();
    }

    /**
     * Hides MainActivity's loading indicator when attached, pairing with showLoading and
     * executeEvent.
     */
    protected void stopLoading() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideLoading();
        }
    }
}
