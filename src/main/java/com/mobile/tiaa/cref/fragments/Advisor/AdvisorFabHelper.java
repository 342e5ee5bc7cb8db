/*
 * Drives an expandable floating action button that lets a user call an advisor, request a callback
 * or email the advisory team. The caller builds the helper with the views, then calls
 * addFabListener to supply the assignment status, the advisors and the main advisor; that call
 * wires the FAB and the overlay and sets the first icon. A first FAB tap runs openButton, which
 * sets mFabClicked, swaps the icon, shows the overlay and inflates the mini buttons into the menu
 * layout. A second tap, an overlay touch or a dial goes through closeButton, which reverses this
 * and calls the abstract closeCallback. Each action also sends a link-tracking event to
 * SiteCatalyst, and callback details arrive through onReceiveEventCallback.
 */
package com.mobile.tiaa.cref.fragments.Advisor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnykov.fab.FloatingActionButton;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.animation.ShrinkAndGrowAnimation;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AdvisorsScheduleCallbackDetails;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.FABAnimationHelper;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/*
 *
 * AdvisorFabHelper is a helper class who is responsible to handel different
 * behaviors of expand-able action button used to Message, Schedule Callback,
 * Call Advisor
 *
 */
public abstract class AdvisorFabHelper implements EventCallbackListener, PermissionContract {

    /**
     * Overlay shown while the menu is open; getCancelableTouchListener reads its visibility to
     * decide whether a touch should close the menu.
     */
    private LinearLayout mFabCancelableLayout;
    /**
     * Container the mini buttons are added to on each open; it is also the layout handed to
     * FABAnimationHelper.
     */
    private LinearLayout mFabMenuListLayout;
    private BaseFragment mFragment;
    private Activity mActivity;
    private FloatingActionButton mFAB;
    /**
     * Decides which actions appear: UNASSIGNED users get a direct call button and never open the
     * menu, while ASSIGNED and ORPHAN users also get the callback and email entries.
     */
    private AssignStatus mAssignStatus;
    /**
     * Used for the FAB label, direct dialing, the email preference and the callback request; may
     * be null, and every use checks for that.
     */
    private Advisor mMainAdvisor;
    private ArrayList<Advisor> mAdvisors;
    /**
     * Label beside the main FAB; setCallButton changes its text and setPlusButton hides it.
     */
    private final TextView mFabTextLeft;
    /**
     * True between openButton and closeButton; a FAB tap while it is true dials instead of opening
     * the menu again.
     */
    private boolean mFabClicked;
    private FABAnimationHelper mFABAnimationHelper;
    /**
     * Advisor chosen by the last callback tap, kept so onReceiveEventCallback can open the
     * callback screen for that same advisor once the details arrive.
     */
    private Advisor mScheduleACallbackAdvisor;

    public AdvisorFabHelper(FragmentActivity activity,
            FloatingActionButton fab,
            LinearLayout fabCancelableLayout,
            LinearLayout fabMenuListLayout,
            TextView fabTextLeft,
            BaseFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        mFAB = fab;
        mFabCancelableLayout = fabCancelableLayout;
        mFabMenuListLayout = fabMenuListLayout;
        mFabTextLeft = fabTextLeft;
        // Built once over the menu layout; openButton and closeButton use it to animate that
        // layout in and out.
        mFABAnimationHelper = new FABAnimationHelper(mFabMenuListLayout, activity);
    }

    /**
     * For MAA users, Initiates SCOM call based on advisors available Called so
     * that users can contact their advisory team directly from the MAA
     *
     */
    private void callAdvisoryTeam() {
        // To close the button
        closeButton();
        // Checks if Main Advisor exists and has a phone number
        if (mMainAdvisor != null && !NullChecker.isNullOrEmpty(mMainAdvisor.getPhone())) {
            // getPhoneNumber appends any extension, and startCallIntent then handles the
            // CALL_PHONE permission before dialing.
            startCallIntent(getPhoneNumber(mMainAdvisor));
        } else if (mAssignStatus == AssignStatus.UNASSIGNED) {
            // Only unassigned users without a usable main advisor phone get the fixed default
            // number; other statuses fall through to a new message.
            startDefaultCallIntent();
        } else {
            // No advisor phone available, open a new message instead
            mFragment.startCommunicationsCreateFragment(
                    CommunicationsCreateEditMessageFragment.CommunicationsMessageType.NEW_MESSAGE, 0);
        }
        // SiteCatalyst tracking on callback
        HashMap<String, String> data = new HashMap<>();
        // The tracking value is the dial-button template with its [Name] placeholder replaced;
        // without a display name, the callback-button template is used with the not-available
        // name, even when a default call was placed.
        if (mMainAdvisor != null && mMainAdvisor.getDisplayName() != null) {
            data.put("tiaacref.prop.linktracking",
                    mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_advisordial_btn)
                            .replace("[Name]", mMainAdvisor.getDisplayName()));
        } else {
            data.put("tiaacref.prop.linktracking",
                    mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_schedulecallback_btn)
                            .replace("[Name]", mActivity.getResources().
                                    getString(R.string.sitecatalyst_name_not_available)));
        }
        SiteCatalyst.getInstance().trackLink(data);
    }

    /**
     * Returns the main advisor, or null when there is none; populateScheduleACallback passes this
     * on unchanged, so a callback can be requested with a null advisor.
     */
    private Advisor getAdvisorForScheduleACallback() {
        if (mMainAdvisor != null) return mMainAdvisor;

        return null;
    }

    /**
     * Builds the listener shared by a mini call button and its label. It tracks first, then dials:
     * an advisor with a phone gets that number through getPhoneNumber, and a null advisor or an
     * empty phone gets the default number.
     */
    private OnClickListener getContactAdvisorClickListener(final Advisor advisor) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SiteCatalyst track callback to each advisor
                HashMap<String, String> data = new HashMap<>();
                if (advisor != null && advisor.getDisplayName() != null) {
                    data.put("tiaacref.prop.linktracking",
                            mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_advisordial_btn)
                                    .replace("[Name]", advisor.getDisplayName()));
                } else {
                    data.put("tiaacref.prop.linktracking",
                            mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_schedulecallback_btn)
                                    .replace("[Name]", mActivity.getResources().
                                            getString(R.string.sitecatalyst_name_not_available)));
                }
                SiteCatalyst.getInstance().trackLink(data);

                if (advisor != null && !NullChecker.isNullOrEmpty(advisor.getPhone())) {
                    String phoneNumber = getPhoneNumber(advisor);
                    startCallIntent(phoneNumber);
                } else {
                    startDefaultCallIntent();
                }
            }
        };
    }

    /**
     * Inflates one mini action row with the given icon, the light primary color for both states
     * and the label in the app's medium font. The label doubles as the accessibility description;
     * the caller attaches listeners and adds the view.
     */
    private View newButton(String text, int resId) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.communications_small_action_button, null);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_mini);
        fab.setImageResource(resId);
        fab.setColorNormal(mActivity.getResources().getColor(R.color.tiaa_primary_light));
        fab.setColorPressed(mActivity.getResources().getColor(R.color.tiaa_primary_light));
        TextView fabTextView = (TextView) view.findViewById(R.id.fab_left_text);
        fabTextView.setText(text);
        fabTextView.setTypeface(MainActivity.appFont_medium);
        fab.setContentDescription(text);
        return view;
    }

    /**
     * Creates Fab up to three buttons for each advisor for Contact option
     *
     */
    @SuppressLint("SetTextI18n")
    private void populateAdvisors() {
        // A null advisor list adds no call rows, and the callback and email entries still follow.
        if (mAdvisors != null) {
            for (int i = 0; i < mAdvisors.size(); i++) {
                // The cap counts list positions, not buttons: with five advisors where the second
                // lacks a phone, only positions 0 and 2 get rows, because skipped entries still
                // use up one of the three slots.
                if (i == 3) {
                    break;
                }
                Advisor advisor = mAdvisors.get(i);
                // Advisors without both a display name and a phone get no row at all.
                if (!NullChecker.isNullOrEmpty(advisor.getDisplayName()) && !NullChecker.isNullOrEmpty(advisor.getPhone())) {
                    View view = mActivity.getLayoutInflater().inflate(R.layout.communications_small_action_button, null);
                    final FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_mini);
                    // The image is decoded on the current thread from the advisor's file; a null
                    // file or a file that cannot be decoded both leave bitmap null and lead to the
                    // placeholder.
                    final Bitmap bitmap = advisor.getImageFile() != null
                            ? BitmapFactory.decodeFile(advisor.getImageFile().getPath()) : null;
                    if (null != bitmap) {
                        // Target size is the mini FAB dimension plus 2%, truncated: 40px gives
                        // 40.8, cast to 40, so the extra pixel only appears from 50px (giving 51).
                        final int height = (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.fab_size_mini) * 1.02);
                        final int width = (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.fab_size_mini) * 1.02);
                        // The rounded image is set through post, so it is applied from the view's
                        // message queue rather than at once.
                        fab.post(new Runnable() {
                            @Override
                            public void run() {
                                fab.setImageBitmap(Utils.getRoundedShape(bitmap, width, height));
                            }
                        });
                    } else {
                        // Placeholder icon on a white background, used when there is no photo.
                        fab.setImageResource(R.drawable.missing_advisor_fab_black);
                        fab.setColorNormal(mActivity.getResources().getColor(R.color.cardview_white_background));
                        fab.setColorPressed(mActivity.getResources().getColor(R.color.cardview_white_background));
                    }
                    fab.setOnClickListener(getContactAdvisorClickListener(advisor));


                    TextView fabTextView = (TextView) view.findViewById(R.id.fab_left_text);
                    fabTextView.setText("Call " + advisor.getDisplayName());
                    fabTextView.setTypeface(MainActivity.appFont_medium);
                    // The label may be wrapped in a MaterialRippleLayout; when it is, the wrapper
                    // takes clicks, so it gets its own copy of the same listener.
                    Utils.setMaterialRippleLayoutToClickable(fabTextView, mActivity);
                    if (fabTextView.getParent() instanceof MaterialRippleLayout) {
                        MaterialRippleLayout rippleBtn = (MaterialRippleLayout) fabTextView.getParent();
                        rippleBtn.setOnClickListener(getContactAdvisorClickListener(advisor));
                    }
                    // The accessibility description mirrors the "Call <name>" label.
                    fab.setContentDescription(fabTextView.getText().toString());


                    mFabMenuListLayout.addView(view);
                }

            }
        }
    }

    private void populateEmailAdvisoryTeam() {
        // An email entry needs an ASSIGNED or ORPHAN status and a main advisor with a first name;
        // otherwise none is added.
        if (!(mAssignStatus == AssignStatus.ASSIGNED || mAssignStatus == AssignStatus.ORPHAN) || mMainAdvisor == null
                || NullChecker.isNullOrEmpty(mMainAdvisor.getFirstName())) {
            return;
        }

        // Passing true makes the new message preselect the main advisor through
        // Utils.getAdvisorInt.
        View view = newButton("Email " + mMainAdvisor.getFirstName(), R.drawable.ic_email_white_24dp);
        view.findViewById(R.id.fab_mini).setOnClickListener(getEmailAdvisorCallback(true));

        TextView fabTextView = (TextView) view.findViewById(R.id.fab_left_text);
        Utils.setMaterialRippleLayoutToClickable(fabTextView, mActivity);
        if (fabTextView.getParent() instanceof MaterialRippleLayout) {
            MaterialRippleLayout rippleBtn = (MaterialRippleLayout) fabTextView.getParent();
            rippleBtn.setOnClickListener(getEmailAdvisorCallback(true));
        }
        mFabMenuListLayout.addView(view);
    }


    private void populateScheduleACallback() {
        // Needs an ASSIGNED or ORPHAN status but, unlike the email entry, no main advisor.
        if (!(mAssignStatus == AssignStatus.ASSIGNED || mAssignStatus == AssignStatus.ORPHAN)) {
            return;
        }

        final Advisor advisor = getAdvisorForScheduleACallback();

        View view = newButton("Request a Callback", R.drawable.ic_phone_in_talk_white_24dp);
        view.findViewById(R.id.fab_mini).setOnClickListener(getScheduleACallbackListener(advisor));

        TextView fabTextView = (TextView) view.findViewById(R.id.fab_left_text);
        Utils.setMaterialRippleLayoutToClickable(fabTextView, mActivity);
        if (fabTextView.getParent() instanceof MaterialRippleLayout) {
            MaterialRippleLayout rippleBtn = (MaterialRippleLayout) fabTextView.getParent();
            rippleBtn.setOnClickListener(getScheduleACallbackListener(advisor));
        }

        mFabMenuListLayout.addView(view);
    }

    /**
     * Updates the FAB and its label to call the main advisor, call us, or
     * email the advisory team, depending on the available advisor data
     *
     */
    @SuppressLint("SetTextI18n")
    private void setCallButton() {
        // Label clicks always go through callAdvisoryTeam, whatever text ends up shown.
        mFabTextLeft.setTypeface(MainActivity.appFont_medium);
        mFabTextLeft.setVisibility(View.VISIBLE);
        Utils.setMaterialRippleLayoutToClickable(mFabTextLeft, mActivity);
        if (mFabTextLeft.getParent() instanceof MaterialRippleLayout) {
            MaterialRippleLayout rippleBtn = (MaterialRippleLayout) mFabTextLeft.getParent();
            rippleBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callAdvisoryTeam();
                }
            });

        }

        // Three outcomes: a main advisor with a first name and a phone gives a green phone icon
        // and "Call <first name>"; otherwise UNASSIGNED gives a green phone icon and "Call Us";
        // anything else gives a red compose icon and "Email Advisory Team".
        if (mMainAdvisor == null || NullChecker.isNullOrEmpty(mMainAdvisor.getFirstName())
                || NullChecker.isNullOrEmpty(mMainAdvisor.getPhone())) {
            if (mAssignStatus == AssignStatus.UNASSIGNED) {
                // Unassigned with no advisor team
                mFAB.setImageResource(R.drawable.ic_local_phone_white_24dp);
                mFAB.setColorPressed(mActivity.getResources().getColor(R.color.peekview_green));
                mFAB.setColorNormal(mActivity.getResources().getColor(R.color.peekview_green));
                mFabTextLeft.setText("Call Us");
            } else {
                mFAB.setImageResource(R.drawable.ic_create_white_24dp);
                mFAB.setColorPressed(mActivity.getResources().getColor(R.color.color_red_pressed));
                mFAB.setColorNormal(mActivity.getResources().getColor(R.color.color_red));
                mFabTextLeft.setText("Email Advisory Team");
            }
        } else {
            mFAB.setImageResource(R.drawable.ic_local_phone_white_24dp);
            mFAB.setColorPressed(mActivity.getResources().getColor(R.color.peekview_green));
            mFAB.setColorNormal(mActivity.getResources().getColor(R.color.peekview_green));
            mFabTextLeft.setText("Call " + mMainAdvisor.getFirstName());
        }
        // Set after the text so the description matches the label just chosen.
        mFAB.setContentDescription(mFabTextLeft.getText().toString());
    }

    /**
     * Shows the plus icon on the FAB and hides its label, unless the user is
     * unassigned
     *
     */
    private void setPlusButton() {
        // closeButton always routes here after its animation, so this early return is what keeps
        // the call icon and label for unassigned users.
        if (mAssignStatus == AssignStatus.UNASSIGNED) {
            return;
        }

        mFAB.setImageResource(R.drawable.ic_add_white_24dp);
        mFAB.setContentDescription(mActivity.getResources().
                getString(R.string.accessibility_message_center_fab_home_screen));
        mFAB.setColorPressed(mActivity.getResources().getColor(R.color.tiaa_primary_color));
        mFAB.setColorNormal(mActivity.getResources().getColor(R.color.tiaa_primary_color));
        // Hiding the label leaves only the plus icon while the menu is closed.
        mFabTextLeft.setVisibility(View.GONE);
    }

    /**
     * Method to get top level animation for advisor fab button
     *
     */
    private void shrinkAndGrowAnimation(final View view, final boolean setPlusButton) {
        // The length of 200 and final scale of 0.75 go to ShrinkAndGrowAnimation; the icon swap
        // runs in onShrinkingEnd, at the end of the shrink phase rather than at the start.
        final int GROWING_ANIMATION_DURATION = 200;
        final float ANIMATION_FINAL_SHRINK = 0.75f;
        ShrinkAndGrowAnimation shAnim = new ShrinkAndGrowAnimation(view) {

            @Override
            public void onShrinkingEnd() {
                if (setPlusButton) {
                    setPlusButton();
                } else {
                    setCallButton();
                }
            }

        }.setAnimationFinalShrink(ANIMATION_FINAL_SHRINK).setAnimationLength(GROWING_ANIMATION_DURATION);
        shAnim.startAnimation();
    }

    /**
     * Action for open/call button after selecting the action to be performed
     *
     */
    private void startCallIntent(String phoneNumber) {
        // Close button after selection
        closeButton();
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is requested first.
        Intent in = new Intent(Intent.ACTION_CALL);
        // A comma from getPhoneNumber stays in the tel URI as part of the dial string.
        in.setData(Uri.parse("tel:" + phoneNumber));
        try {
            String[] permission = {Manifest.permission.CALL_PHONE};
            // The call starts only when requestPermission returns true; on false nothing is dialed
            // here. Any exception, including one from startActivity, shows the dialer error, and
            // that path casts the host activity to MainActivity.
            if (mFragment.getPermissionManager().requestPermission(permission, mActivity))
                mActivity.startActivity(in);

        } catch (Exception ex) {
            ((MainActivity) mActivity).showErrorMessageDialog(
                    "Error opening your dialer");
        }
    }

    /**
     * Closes the menu, then dials the fixed number through startCallIntent.
     */
    private void startDefaultCallIntent() {
        // Close button after selection
        closeButton();
        // Calling default TIAA number
        startCallIntent("8007190987");
    }

    /**
     * Click Listener to open/close the button
     *
     */
    public AdvisorFabHelper addFabListener(AssignStatus assignStatus,
                                           ArrayList<Advisor> advisors, Advisor mainAdvisor) {
        // Must run before the FAB is used, because every other method reads these three fields.
        // Calling it again replaces the data and the listeners.
        mAssignStatus = assignStatus;
        mAdvisors = advisors;
        mMainAdvisor = mainAdvisor;

        mFAB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the menu on the first click, otherwise call the
                // advisory team
                if (mFabClicked || mAssignStatus == AssignStatus.UNASSIGNED) {
                    // Unassigned users dial at once, since their FAB never opens the menu.
                    callAdvisoryTeam();
                } else {
                    openButton();
                }
            }
        });

        mFabCancelableLayout.setOnTouchListener(getCancelableTouchListener());
        // The overlay starts hidden, so its touch listener ignores touches until openButton shows
        // it.
        mFabCancelableLayout.setVisibility(View.GONE);

        // Picks the first icon: the call button for unassigned users, the plus icon for everyone
        // else.
        if (mAssignStatus == AssignStatus.UNASSIGNED) {
            setCallButton();
        } else {
            setPlusButton();
        }

        // Returns this so the call can be chained after construction.
        return this;
    }

    /**
     * Method is called when direct call button or close button pressed
     *
     */
    @SuppressLint("PrivateResource")
    public void closeButton() {

        // Cleared first, so a FAB tap during the closing animation opens the menu instead of
        // dialing.
        mFabClicked = false;
        // Change back to Plus on close button
        shrinkAndGrowAnimation(mFAB, true);
        // Fade out the cancelable overlay
        mFabCancelableLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.abc_fade_out));
        mFabCancelableLayout.setVisibility(View.GONE);
        // Moves the menu layout away through the animation helper.
        mFABAnimationHelper.animateLinearLayoutDown();
        //Custom callback for fragment calling motions
        closeCallback();
    }

    /**
     * Runs at the end of every close, including closes triggered by dialing or by an overlay
     * touch, so the hosting code can react.
     */
    public abstract void closeCallback();

    public OnTouchListener getCancelableTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes the touch and closes only while the overlay is visible; returning false
                // otherwise lets the event reach other handlers.
                if (mFabCancelableLayout.getVisibility() == View.VISIBLE) {
                    closeButton();
                    return true;
                }

                return false;
            }
        };
    }

    /**
     * preferredAdvisor stays 0 when isMainAdvisor is false, the same value callAdvisoryTeam passes
     * for its message fallback. Tracking appends the name to the callback-button string instead of
     * replacing a placeholder.
     */
    public OnClickListener getEmailAdvisorCallback(final boolean isMainAdvisor) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                int preferredAdvisor = 0;
                if (isMainAdvisor) {
                    preferredAdvisor = Utils.getAdvisorInt(mMainAdvisor);
                }

                mFragment.startCommunicationsCreateFragment(
                        CommunicationsCreateEditMessageFragment.CommunicationsMessageType.NEW_MESSAGE, preferredAdvisor);

                // SiteCatalyst tracking on callback
                HashMap<String, String> data = new HashMap<>();
                if (mMainAdvisor != null && mMainAdvisor.getDisplayName() != null) {
                    data.put("tiaacref.prop.linktracking",
                            mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_schedulecallback_btn)
                                    + mMainAdvisor.getDisplayName());
                } else {
                    data.put("tiaacref.prop.linktracking",
                            mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_schedulecallback_btn) +
                                    mActivity.getResources().getString(R.string.sitecatalyst_name_not_available));
                }
                SiteCatalyst.getInstance().trackLink(data);
            }
        };
    }

    /**
     * Get Phone number of Advisor
     *
     * @param advisor - Advisor we want number for
     * @return the Phone number of the Advisor
     */
    protected String getPhoneNumber(Advisor advisor) {
        // Example: phone 5550100 with extension 42 gives "5550100,42"; an empty extension returns
        // the bare phone. A null advisor throws NullPointerException, so callers check for null
        // first.
        String phoneNumber = advisor.getPhone();
        if (!NullChecker.isNullOrEmpty(advisor.getWorkPhoneExtension())) {
            phoneNumber += ",";
            phoneNumber += advisor.getWorkPhoneExtension();
        }
        return phoneNumber;
    }

    /**
     * Stores the advisor before opening the callback screen, so a later
     * GET_SCHEDULE_CALLBACK_DETAILS response reopens it for the same advisor. The helper also
     * passes itself, and it implements EventCallbackListener.
     */
    public OnClickListener getScheduleACallbackListener(final Advisor advisor) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show dialog
                mScheduleACallbackAdvisor = advisor;
                mFragment.startScheduleCallbackFragment(advisor, AdvisorFabHelper.this);

                // SiteCatalyst track callback to each advisor
                HashMap<String, String> data = new HashMap<>();
                if (advisor != null && advisor.getDisplayName() != null) {
                    data.put("tiaacref.prop.linktracking",
                            mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_schedulecallback_btn)
                                    + advisor.getDisplayName());
                } else {
                    data.put("tiaacref.prop.linktracking",
                            mActivity.getResources().getString(R.string.sitecatalyst_myadvisor_schedulecallback_btn)
                                    + mActivity.getResources().getString(R.string.sitecatalyst_name_not_available));
                }
                SiteCatalyst.getInstance().trackLink(data);
            }
        };
    }

    /**
     * Hides the loading indicator for every response, whatever its request id; only the
     * schedule-callback details request is acted on further.
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String response, Object obj,
            REQUEST.REQ_ID reqId) {
        ((MainActivity) mActivity).hideLoading();

        // A failed status, or an object that is not AdvisorsScheduleCallbackDetails, shows an
        // error and stops before anything is stored.
        if (REQUEST.REQ_ID.GET_SCHEDULE_CALLBACK_DETAILS == reqId) {
            // Check response
            if (status != HttpsConnectionManager.STATUS.DID_SUCCEED || obj == null
                    || !(obj instanceof AdvisorsScheduleCallbackDetails)) {
                //No data came back
                ((MainActivity) mActivity).showErrorMessageDialog("Could not fetch required data, please try again");
                return;
            }

            AdvisorsScheduleCallbackDetails scheduleCallbackDetails = (AdvisorsScheduleCallbackDetails) obj;
            // The details go into the shared TiaaCrefDataHandler before the callback screen opens
            // again.
            TiaaCrefDataHandler.getInstance().setAdvisorScheduleCallDetails(scheduleCallbackDetails);

            //Every thing is good send the user to the fragment
            mFragment.startScheduleCallbackFragment(mScheduleACallbackAdvisor, this);
        }
    }

    /**
     * Open FAB button
     *
     */
    public void openButton() {
        // Set before the icon animation starts, so a second tap dials even while the animation is
        // still running.
        mFabClicked = true;
        // Change Plus to the call/email icon on open button
        shrinkAndGrowAnimation(mFAB, false);
        mFabCancelableLayout.setVisibility(View.VISIBLE);
        // This order fixes the menu's layout: up to three call rows, then the callback entry, then
        // the email entry, all added before the layout animation starts.
        populateAdvisors();
        populateScheduleACallback();
        populateEmailAdvisoryTeam();
        mFABAnimationHelper.animateLinearLayout();
    }

    /**
     * Required by PermissionContract; its body is empty.
     */
    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
