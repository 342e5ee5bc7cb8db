/*
 * Shows a participant's advisor screen: a top section for the primary advisor or an
 * unassigned/orphan banner, a list of the rest of the advisory team, and a floating action button
 * menu. Advisor data comes from the data handler singleton. resetAdvisorAndTeam and
 * assignAdvisorAndTeam split the sorted team into mPrimaryAdvisor and mAdvisorTeam, and updateView
 * redraws the top, the list and the FAB from those fields. onAttach and onCreate load the fields
 * before onCreateView binds the views and draws, and the populate methods rely on that order.
 * Tapping a team row moves that advisor into the top section, while the helper's closeCallback
 * reloads the participant's own primary and redraws.
 */
package com.mobile.tiaa.cref.fragments.Advisor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.ParticipantInfo;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Represents the view and view related event handlers (setOnClickListener etc).
 */
public class AdvisorMainViewFragment extends BaseFragment implements PermissionContract
{
    /**
     * Dialed through a tel: URI by the call-us row's listener.
     */
    public static final String CALL_ADVISOR_PHONE_NUMBER = "8005550199";
    /**
     * Header text of the translucent overlay, used for both unassigned and orphaned participants.
     */
    private static final String TRANSPARENT_HEADER_UNASSIGNED_ORPHANED = "Advisory Team";

    /**
     * The embedded newline breaks the message over two lines in the banner and the overlay.
     */
    private static final String MESSAGE_UNASSIGNED = "An Advisor is\nReady to Help";
    private static final String SUGGESTION_UNASSIGNED = "Find solutions to your financial needs - meet your dedicated Advisor today.";

    /**
     * Orphan counterpart of the unassigned message and suggestion, shown in the same banner and
     * overlay views.
     */
    private static final String MESSAGE_ORPHAN = "Contact Your\nAdvisory Team";
    private static final String SUGGESTION_ORPHAN = "Your advisor is not available, but your advisory team is ready to assist you as needed.";

    /**
     * Body header above the team list, chosen by status in onCreateView.
     */
    private static final String TOP_OF_BODY_TEXT_ASSIGNED = "My Advisory Team";
    private static final String TOP_OF_BODY_TEXT_OTHER = "Your Advisory Team";

    /**
     * Action bar titles chosen in onResume.
     */
    private static final String ACTION_BAR_TITLE = "Your Advisory Team";
    private static final String ACTION_BAR_TITLE_MY_ADVISOR = "My Advisor";

    /**
     * Advisor shown in the top section. It is the team entry whose RACF id matched, not the object
     * passed to assignAdvisorAndTeam, and it is null when nothing matched after a reset.
     */
    private Advisor mPrimaryAdvisor;
    /**
     * Status taken from participant info, or UNASSIGNED when there is none. It picks the banner
     * text, body header, analytics tags and title.
     */
    private AssignStatus mAssignStatus;

    //Might be Advisory team based on current status
    private ArrayList<Advisor> mAdvisorTeam;

    /**
     * Set by row taps and by matching, and defaulted to the primary before the first FAB helper is
     * built.
     */
    private Advisor mSelectedAdvisor;

    /**
     * Translucent overlay that is visible only in the unassigned/orphan branch of
     * populateTopLayout.
     */
    private LinearLayout mTransparentContainer;
    private TextView mUnassignedOrphanedMessageTextView;
    private TextView mUnassignedOrphanedAdvisorSuggestion;
    private ImageView mUnassignedOrphanedImage;

    /**
     * Views handed to the FAB helper when it is constructed.
     */
    private FloatingActionButton mFloatingActionButton;
    private LinearLayout mFabMenuListLayout;
    private TextView mFabTextLeft;

    /**
     * Banner shown instead of the assigned-advisor header when there is no primary.
     */
    private RelativeLayout mUnassignedOrphanedTopLayout;

    /**
     * Holds at most the rows that equal the participant's own advisor, under the 'My advisor'
     * heading.
     */
    private LinearLayout mAdvisorMyAdvisorListViewContainer;

    /**
     * Views of the assigned-advisor header, filled by populateTopLayout.
     */
    private LinearLayout mAssignedAdvisorTopLayout;
    private ImageView mAssignedAdvisorImageLayout;
    private TextView mAssignedAdvisorTopTextView;
    private TextView mAssignedAdvisorTopTitleTextView;
    private TextView mAssignedAdvisorTopAddressTextView;
    private TextView mAssignedAdvisorTopDescriptionTextView;
    private TextView mAdvisorAssignedDescriptionText;
    private LinearLayout mAdvisorTeamListViewContainer;
    private LinearLayout mAdvisorTopOfBodyMyAdvisorContainer;

    /**
     * Expand view of the FAB menu; populateTransparentView gives it a translucent background.
     */
    private LinearLayout mFABLinearLayout;

    /**
     * Null until the first updateView, and again after onPause, so that a new helper is built for
     * the current views.
     */
    private AdvisorFabHelper mAdvisorFAB;

    /**
     * 
     * Need to loop through advisory team to:
     * 
     * <pre>
     * 1. Find the incoming primaryAdvisor in the team list by RACF id
     * 2. Carry the incoming primaryAdvisor's image over to the matching team entry
     * </pre>
     * 
     * @param primaryAdvisor
     * @param advisorsTeam
     */
    private void assignAdvisorAndTeam(final Advisor primaryAdvisor, final ArrayList<Advisor> advisorsTeam)
    {
        // If either argument is null, the method returns with every field untouched, so the
        // earlier primary and team stay.
        if (primaryAdvisor == null || advisorsTeam == null)
            return;

        // Cleared first so the team is rebuilt from scratch. It stays null when the list is empty
        // or every entry matches, and populateAdvisorTeamLayout treats null as nothing to draw.
        mAdvisorTeam = null;

        // Sorts the caller's list in place by Advisor's natural ordering, which sets the order of
        // the rows.
        Collections.sort(advisorsTeam);
        // Example: sorted team [A, B, C] with incoming B gives mPrimaryAdvisor = the B entry and
        // mAdvisorTeam = [A, C]. With duplicate ids the last match wins and every match is left
        // out of the team. With no match, the primary and selected fields keep their previous
        // values.
        for (Advisor detailsAdvisor : advisorsTeam)
        {
            //This looks for anyone on the advisory team whose RACF id matches the incoming advisor
            if (detailsAdvisor.getRacfId().equalsIgnoreCase(primaryAdvisor.getRacfId()))
            {
                // The top section shows the team entry's details; only the image is taken from the
                // incoming advisor.
                mPrimaryAdvisor = detailsAdvisor;
                mSelectedAdvisor = detailsAdvisor;
                //Use the image from the incoming advisor
                mPrimaryAdvisor.setImageFile(primaryAdvisor.getImageFile());

            }
            else
            {
                // Created lazily, so a team whose only entries match the primary leaves
                // mAdvisorTeam null.
                if (mAdvisorTeam == null)
                    mAdvisorTeam = new ArrayList<Advisor>();

                mAdvisorTeam.add(detailsAdvisor);
            }
        }
    }

    /**
     * Builds the helper once per view life and otherwise re-registers the current status, team and
     * primary with the existing helper. It runs last in updateView, so the menu gets the lists
     * just rebuilt.
     */
    private void createNewFab()
    {
        if (mAdvisorFAB == null)
        {
            // With no row tapped yet, the selection starts as the primary.
            if (mSelectedAdvisor == null)
            {
                mSelectedAdvisor = mPrimaryAdvisor;
            }

            // mAdvisorFAB holds whatever addFabListener returns from the newly built anonymous
            // helper.
            mAdvisorFAB = new AdvisorFabHelper(getActivity(), mFloatingActionButton, mFABLinearLayout,
                    mFabMenuListLayout, mFabTextLeft, this)
            {
                // When the helper calls back, the fields are reloaded from the participant's data,
                // which undoes any row taps, and the whole screen is redrawn.
                @Override
                public void closeCallback()
                {
                    resetAdvisorAndTeam();
                    updateView();
                }

            }.addFabListener(mAssignStatus, mAdvisorTeam, mPrimaryAdvisor);

        }
        else
        {
            mAdvisorFAB.addFabListener(mAssignStatus, mAdvisorTeam, mPrimaryAdvisor);
        }
    }

    /**
     * Each row gets its own listener that captures its advisor. A tap makes that advisor the
     * top-section primary, returns the previous primary to the team list through a fresh rebuild,
     * and redraws.
     */
    private View.OnClickListener getAdvisorClickListener(final Advisor advisor)
    {
        return new View.OnClickListener()
        {

            public void onClick(View v)
            {
                mSelectedAdvisor = advisor;
                setNewAdvisor(advisor);
                updateView();
            }
        };
    }

    /**
     * This opens up the phone dialer with the call us number
     * 
     * @return
     */
    private View.OnClickListener getCallUsListener()
    {
        return new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + CALL_ADVISOR_PHONE_NUMBER));
                try
                {
                    // The dialer is started only when the permission manager returns true for the
                    // request; otherwise this tap does not start it.
                    if (getPermissionManager().requestPermission(new String[] { Manifest.permission.CALL_PHONE },
                            getActivity()))
                    {
                        startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                    // Any exception, including no activity able to handle the intent, is logged
                    // and shown as an error dialog. The cast requires the host activity to be
                    // MainActivity.
                    Logger.e(this.getClass().getSimpleName(), "Exception caught - ", e);
                    ((MainActivity) getActivity()).showErrorMessageDialog("Error opening your dialer");
                }

            };
        };
    }

    /**
     * True only when both advisors are non-null and equal by Advisor.equals to the participant's
     * own advisor from the data handler. The result decides which container a row goes into.
     */
    private boolean isMyPrimaryAdvisor(Advisor advisor)
    {
        Advisor myAdvisor = TiaaCrefDataHandler.getInstance().getParticipantInfo().getAdvisor();

        if (myAdvisor != null && advisor != null && myAdvisor.equals(advisor))
            return true;

        return false;
    }

    private void populateAdvisorTeamLayout()
    {
        // With no team entries the method returns before it clears either container or hides the
        // heading.
        if (mAdvisorTeam == null)
            return;

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        // Both containers are emptied before they are refilled, because updateView runs again
        // after every tap and every close callback.
        if (mAdvisorTeamListViewContainer != null && mAdvisorTeamListViewContainer.getChildCount() > 0)
            mAdvisorTeamListViewContainer.removeAllViews();

        if (mAdvisorMyAdvisorListViewContainer != null && mAdvisorMyAdvisorListViewContainer.getChildCount() > 0)
            mAdvisorMyAdvisorListViewContainer.removeAllViews();

        mAdvisorTopOfBodyMyAdvisorContainer.setVisibility(View.GONE); //Hide the 'My advisor' text by default
        // Each remaining team member gets a fresh row in exactly one of the two containers.
        for (Advisor advisor : mAdvisorTeam)
        {
            // Inflated with no parent and not attached; addView below attaches it.
            final View advisorLayout = layoutInflater.inflate(R.layout.partial_advisor_team_advisor_layout, null,
                    false);

            ImageView smallIcon = (ImageView) advisorLayout.findViewById(R.id.advisor_small_icon_image);

            TextView name = (TextView) advisorLayout.findViewById(R.id.advisor_advisor_team_name);
            TextView title = (TextView) advisorLayout.findViewById(R.id.advisor_advisor_team_title);
            TextView description = (TextView) advisorLayout.findViewById(R.id.advisor_advisor_team_description);

            name.setTypeface(MainActivity.appFont_medium);
            title.setTypeface(MainActivity.appFont_medium);
            description.setTypeface(MainActivity.appFont_medium);

            // The fallback text keeps a row from showing a blank name.
            if (!NullChecker.isNullOrEmpty(advisor.getDisplayName()))
                name.setText(advisor.getDisplayName());
            else
                name.setText("Name is not available");
            
            // A missing job title or years value hides its text view rather than leaving a blank
            // line. Rows are freshly inflated, so hidden views never need to be shown again.
            if (!NullChecker.isNullOrEmpty(advisor.getJobTitle()))
            {
                title.setText(advisor.getJobTitle()); //Job Title
            }
            else
                title.setVisibility(View.GONE);

            if (!NullChecker.isNullOrEmpty(advisor.getYearsWithTIAACREF()))
            {
                // The years value is inserted as it is into a fixed sentence, so '12' ends the
                // text with 'A total of 12 years'.
                description.setText("Years at Example Financial: A total of " + advisor.getYearsWithTIAACREF() + " years");
            }
            else
                description.setVisibility(View.GONE);

            // The file is decoded on the UI thread and rounded to a square whose side is the
            // small-image dimension in pixels. Without an image file the layout's default icon
            // stays.
            if (advisor.getImageFile() != null)
            {
                Bitmap image = BitmapFactory.decodeFile(advisor.getImageFile().getPath());
                int imageSize = getActivity().getResources().getDimensionPixelSize(R.dimen.advisor_small_image_size);
                Bitmap resizedBitmap = Utils.getRoundedShape(image, imageSize, imageSize);
                smallIcon.setImageBitmap(resizedBitmap);
            }

            advisorLayout.setOnClickListener(getAdvisorClickListener(advisor));

            // A row for the participant's own advisor also reveals the 'My advisor' heading that
            // was hidden above.
            if (isMyPrimaryAdvisor(advisor))
            {
                mAdvisorTopOfBodyMyAdvisorContainer.setVisibility(View.VISIBLE);
                mAdvisorMyAdvisorListViewContainer.addView(advisorLayout);
            }
            else
                mAdvisorTeamListViewContainer.addView(advisorLayout);

        }
    }

    /**
     * Populates the top of the view i.e. the assigned advisor (with picture, intro description, etc), or the UNASSIGNED
     * / ORPHAN text
     */
    private void populateTopLayout()
    {

        // Any non-null primary selects the assigned layout, even when the status is ORPHAN or
        // UNASSIGNED, for example after a row tap. A status outside these three with no primary
        // changes none of the top views.
        if (mAssignStatus == AssignStatus.ASSIGNED || mPrimaryAdvisor != null)
        {
            mUnassignedOrphanedTopLayout.setVisibility(View.GONE);
            mTransparentContainer.setVisibility(View.GONE);

            mAssignedAdvisorTopLayout.setVisibility(View.VISIBLE);

            mAssignedAdvisorTopTextView.setTypeface(MainActivity.appFont_Bold);
            mAssignedAdvisorTopTitleTextView.setTypeface(MainActivity.appFont_Bold);
            mAssignedAdvisorTopAddressTextView.setTypeface(MainActivity.appFont_medium);
            mAssignedAdvisorTopDescriptionTextView.setTypeface(MainActivity.appFont_Bold);
            mAdvisorAssignedDescriptionText.setTypeface(MainActivity.appFont_medium);

            // The advisor flagged as main in onCreate shows getJobDescription, and any other shows
            // getCoverageJobDescription. An empty result hides the view.
            if (mPrimaryAdvisor != null)
            {
                String jobDescriptionText;
                if (mPrimaryAdvisor.isMainAdvisor())
                {
                    jobDescriptionText = mPrimaryAdvisor.getJobDescription();
                }
                else
                {
                    jobDescriptionText = mPrimaryAdvisor.getCoverageJobDescription();
                }

                if (NullChecker.isNullOrEmpty(jobDescriptionText))
                {
                    mAdvisorAssignedDescriptionText.setVisibility(View.GONE);
                }
                else
                {
                    mAdvisorAssignedDescriptionText.setVisibility(View.VISIBLE);
                    mAdvisorAssignedDescriptionText.setText(jobDescriptionText);
                }
            }
            if (mPrimaryAdvisor != null && mPrimaryAdvisor.getOfficeAddress() != null)
            {
                mAssignedAdvisorTopAddressTextView.setVisibility(View.VISIBLE);
                String address = "";
                String address1 = mPrimaryAdvisor.getOfficeAddress().getAddress1();
                String address2 = mPrimaryAdvisor.getOfficeAddress().getAddress2();
                String city = mPrimaryAdvisor.getOfficeAddress().getCity();
                String state = mPrimaryAdvisor.getOfficeAddress().getState();

                // Example with parts 'A1', 'A2', 'C', 'S' gives 'A1, A2\nC, S'. address2 is used
                // only when address1 is present, and state only when city is present. If all four
                // are empty the view stays visible with empty text.
                if (!NullChecker.isNullOrEmpty(address1))
                {
                    address += address1;

                    if (!NullChecker.isNullOrEmpty(address2))
                        address += ", " + address2;

                    address += "\n";
                }

                if (!NullChecker.isNullOrEmpty(city))
                {
                    address += city;

                    if (!NullChecker.isNullOrEmpty(state))
                        address += ", " + state;

                }

                mAssignedAdvisorTopAddressTextView.setText(address);
            }
            else
                mAssignedAdvisorTopAddressTextView.setVisibility(View.GONE); //Let's not leave a double new line if address is missing

            // First and last name go on separate lines of the header, and the FAB gets a matching
            // content description for screen readers. The display name is the next choice, then
            // 'Not Available', in which case the FAB description is left as it was.
            if (mPrimaryAdvisor != null && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getFirstName())
                    && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getLastName()))
            {
                String fullName = mPrimaryAdvisor.getFirstName() + "\n" + mPrimaryAdvisor.getLastName();
                mAssignedAdvisorTopTextView.setText(fullName);

                mFloatingActionButton.setContentDescription("Tap here to email or call  "
                        + mAssignedAdvisorTopTextView.getText().toString());
            }
            else if (mPrimaryAdvisor != null && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getDisplayName()))
            {
                mAssignedAdvisorTopTextView.setText(mPrimaryAdvisor.getDisplayName());

                mFloatingActionButton.setContentDescription("Tap here to email or call  "
                        + mAssignedAdvisorTopTextView.getText().toString());
            }
            else
            {
                mAssignedAdvisorTopTextView.setText("Not Available");
            }

            // A missing title or years value hides its view; both are shown again explicitly
            // because the same header views are reused on every redraw.
            if (mPrimaryAdvisor != null && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getJobTitle()))
            {
                mAssignedAdvisorTopTitleTextView.setVisibility(View.VISIBLE);
                mAssignedAdvisorTopTitleTextView.setText(mPrimaryAdvisor.getJobTitle());
            }
            else
                mAssignedAdvisorTopTitleTextView.setVisibility(View.GONE);

            if (mPrimaryAdvisor != null && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getYearsWithTIAACREF()))
            {
                mAssignedAdvisorTopDescriptionTextView.setVisibility(View.VISIBLE);
                mAssignedAdvisorTopDescriptionTextView
                        .setText(mPrimaryAdvisor.getYearsWithTIAACREF() + " years at Example Financial");
            }
            else
                mAssignedAdvisorTopDescriptionTextView.setVisibility(View.GONE);

            // decodeFile runs now, and the rounding is posted so that it runs after layout, once
            // the view's height and width are known. A null decode leaves the image view's
            // previous drawable.
            if (mPrimaryAdvisor != null && mPrimaryAdvisor.getImageFile() != null)
            {
                final Bitmap image = BitmapFactory.decodeFile(mPrimaryAdvisor.getImageFile().getPath());
                //Wait for layout so the image view has its final size
                mAssignedAdvisorImageLayout.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (image != null)
                        {
                            mAssignedAdvisorImageLayout.setImageBitmap(Utils.getRoundedShape(image,
                                    mAssignedAdvisorImageLayout.getHeight(), mAssignedAdvisorImageLayout.getWidth()));
                        }

                    }
                });
            }
            else
            {
                // Without an image file the bundled large advisor drawable is shown.
                mAssignedAdvisorImageLayout.setImageResource(R.drawable.large_advisor_details);
            }

            // The grow-and-fade animation replays on every updateView, including after row taps.
            final Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom);

            mAssignedAdvisorImageLayout.startAnimation(startAnimation);

        }
        else if (mAssignStatus == AssignStatus.ORPHAN || mAssignStatus == AssignStatus.UNASSIGNED) //Unassigned by default
        {
            // The banner and the overlay show the same message and suggestion pair;
            // populateTransparentView fills the overlay.
            mTransparentContainer.setVisibility(View.VISIBLE);

            mAssignedAdvisorTopLayout.setVisibility(View.GONE);

            mUnassignedOrphanedTopLayout.setVisibility(View.VISIBLE);
            mUnassignedOrphanedImage.setVisibility(View.VISIBLE);

            // ORPHAN gets the team-contact image and text, and UNASSIGNED gets the unassigned
            // banner.
            if (mAssignStatus == AssignStatus.ORPHAN)
            {
                mUnassignedOrphanedImage.setImageResource(R.drawable.contact_advisory_team_start_menu);
                mUnassignedOrphanedMessageTextView.setText(MESSAGE_ORPHAN);
                mUnassignedOrphanedAdvisorSuggestion.setText(SUGGESTION_ORPHAN);
            }
            else
            {
                mUnassignedOrphanedImage.setImageResource(R.drawable.contact_us_unassigned_banner);
                mUnassignedOrphanedMessageTextView.setText(MESSAGE_UNASSIGNED);
                mUnassignedOrphanedAdvisorSuggestion.setText(SUGGESTION_UNASSIGNED);

            }
            mUnassignedOrphanedMessageTextView.setTypeface(MainActivity.appFont_medium);
            mUnassignedOrphanedAdvisorSuggestion.setTypeface(MainActivity.appFont_medium);

            Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom);
            mUnassignedOrphanedTopLayout.startAnimation(startAnimation);

            populateTransparentView();
        }

    }

    /**
     * Fills the translucent overlay and gives the FAB expand view a translucent background. It is
     * called only from populateTopLayout's banner branch, so any status other than UNASSIGNED here
     * takes the orphan text.
     */
    private void populateTransparentView()
    {
        mFABLinearLayout.setBackground(getActivity().getResources().getDrawable(
                R.color.light_barely_transparent_background));

        TextView advisorTransparentTopText = (TextView) mTransparentContainer
                .findViewById(R.id.advisor_transparent_top_text);

        TextView advisorTransparentMessageText = (TextView) mTransparentContainer
                .findViewById(R.id.advisor_transparent_message_text);

        TextView advisorTransparentMainText = (TextView) mTransparentContainer
                .findViewById(R.id.advisor_transparent_main_text);

        advisorTransparentTopText.setTypeface(MainActivity.appFont_Bold);
        advisorTransparentMainText.setTypeface(MainActivity.appFont_Bold);

        advisorTransparentMessageText.setTypeface(MainActivity.appFont_medium);

        advisorTransparentTopText.setText(TRANSPARENT_HEADER_UNASSIGNED_ORPHANED);

        if (mAssignStatus == AssignStatus.UNASSIGNED)
        {
            advisorTransparentMainText.setText(MESSAGE_UNASSIGNED);
            advisorTransparentMessageText.setText(SUGGESTION_UNASSIGNED);
        }
        else
        {
            advisorTransparentMainText.setText(MESSAGE_ORPHAN);
            advisorTransparentMessageText.setText(SUGGESTION_ORPHAN);
        }

    }

    /**
     * Reloads status, primary and team from the data handler singleton. With no participant info
     * the status is UNASSIGNED and the primary and team are null. mSelectedAdvisor is not cleared
     * here and changes only when a team entry matches.
     */
    private void resetAdvisorAndTeam()
    {
        ParticipantInfo info = TiaaCrefDataHandler.getInstance().getParticipantInfo();

        mAdvisorTeam = null;
        mPrimaryAdvisor = null;

        mAssignStatus = AssignStatus.UNASSIGNED;
        if (info != null)
        {
            // The detailed team is rebuilt from the handler on each reset, and the participant's
            // primary is matched against it by RACF id.
            ArrayList<Advisor> detailedAdvisorsTeam = AdvisoryUtility.constructAdvisoryTeam(TiaaCrefDataHandler
                    .getInstance().getAdvisorsTeam());
            Advisor primaryAdvisor = info.getAdvisor();
            mAssignStatus = info.getAssignStatus();
            assignAdvisorAndTeam(primaryAdvisor, detailedAdvisorsTeam);
        }
    }

    /**
     * Runs the same split with the tapped advisor as primary and leaves the status unchanged. The
     * participant's own advisor goes back into the team list, where populateAdvisorTeamLayout puts
     * it under the 'My advisor' heading.
     */
    private void setNewAdvisor(Advisor newPrimaryAdvisor)
    {
        ArrayList<Advisor> detailedAdvisorsTeam = AdvisoryUtility.constructAdvisoryTeam(TiaaCrefDataHandler
                .getInstance().getAdvisorsTeam());
        assignAdvisorAndTeam(newPrimaryAdvisor, detailedAdvisorsTeam);
    }

    /**
     * Redraws everything from the current fields. All three steps use views bound in onCreateView,
     * so it must not run before that.
     */
    private void updateView()
    {
        populateTopLayout();
        populateAdvisorTeamLayout();
        createNewFab();
    }

    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

    }

    /**
     * Builds the analytics tags for this page: fixed channel and section keys, plus page-name keys
     * whose values come from resource prefixes chosen by status. It reads mAssignStatus and
     * mPrimaryAdvisor, so those must be loaded first.
     */
    public HashMap<String, Object> getBaseTag()
    {
        HashMap<String, Object> tags = new HashMap<String, Object>();
        tags.put("tiaacref.channel", "Android");
        tags.put("tiaacref.evar.sitesection", "Android");

        tags.put("tiaacref.prop.sitesubsection",
                getResources().getString(R.string.sitecatalyst_myadvisor));
        tags.put("tiaacref.prop.sitesection.level2",
                getResources().getString(R.string.sitecatalyst_myadvisor));

        // For ASSIGNED the advisor's name is appended to each prefix. First and last name are
        // joined by a space, so 'First' and 'Last' give 'First Last'; the display name comes next,
        // then 'Not Available'.
        if (mAssignStatus == AssignStatus.ASSIGNED)
        {
            String advisor_name;
            if (mPrimaryAdvisor != null && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getFirstName())
                    && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getLastName()))
            {
                advisor_name = mPrimaryAdvisor.getFirstName() + " " + mPrimaryAdvisor.getLastName();
            }
            else if (mPrimaryAdvisor != null && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getDisplayName()))
            {
                advisor_name = mPrimaryAdvisor.getDisplayName();
            }
            else
            {
                advisor_name = "Not Available";
            }

            tags.put("tiaacref.heirarchy2",
                    getResources().getString(R.string.sitecatalyst_advisor_assigned_hier) + advisor_name);
            tags.put("tiaacref.evar.pagename",
                    getResources().getString(R.string.sitecatalyst_advisor_assigned) + advisor_name);
            tags.put("tiaacref.pagename",
                    getResources().getString(R.string.sitecatalyst_advisor_assigned) + advisor_name);
            tags.put("tiaacref.prop.sitesectionlevel3",
                    getResources().getString(R.string.sitecatalyst_advisor_assigned) + advisor_name);

        }
        else if (mAssignStatus == AssignStatus.ORPHAN)
        {
            tags.put("tiaacref.heirarchy2",
                    getResources().getString(R.string.sitecatalyst_advisor_orphaned_hier));
            tags.put("tiaacref.evar.pagename",
                    getResources().getString(R.string.sitecatalyst_advisor_orphaned));
            tags.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_advisor_orphaned));
            tags.put("tiaacref.prop.sitesectionlevel3",
                    getResources().getString(R.string.sitecatalyst_advisor_orphaned));
        }
        else
        {
            // UNASSIGNED and any other status that is neither ASSIGNED nor ORPHAN land in this
            // branch.
            tags.put("tiaacref.heirarchy2",
                    getResources().getString(R.string.sitecatalyst_advisor_unassigned_hier));
            tags.put("tiaacref.evar.pagename",
                    getResources().getString(R.string.sitecatalyst_advisor_unassigned));
            tags.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_advisor_unassigned));
            tags.put("tiaacref.prop.sitesectionlevel3",
                    getResources().getString(R.string.sitecatalyst_advisor_unassigned));
        }

        return tags;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Runs before onCreate in the fragment lifecycle, so the status and primary fields read by
        // getBaseTag are loaded here first.
        resetAdvisorAndTeam();
        // Sends one page-view event per attach with the tags built above.
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ANALYTICS_DISABLED = true;
        // Reloads the fields again, then flags the primary as main, so populateTopLayout shows its
        // job description rather than its coverage description.
        resetAdvisorAndTeam();
        if (mPrimaryAdvisor != null)
            mPrimaryAdvisor.setIsMainAdvisor(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every view field is bound before updateView runs at the end, because the populate
        // methods use these fields.
        View fragView = inflater.inflate(R.layout.fragment_advisor_main_view_layout, container, false);

        mAssignedAdvisorTopLayout = (LinearLayout) fragView.findViewById(R.id.advisor_assigned_top_layout);
        mUnassignedOrphanedTopLayout = (RelativeLayout) fragView
                .findViewById(R.id.advisor_orphaned_unassigned_view);

        mAssignedAdvisorImageLayout = (ImageView) fragView.findViewById(R.id.advisor_assigned_image_view);
        mAssignedAdvisorTopTextView = (TextView) fragView.findViewById(R.id.advisor_header_name);
        mAssignedAdvisorTopTitleTextView = (TextView) fragView.findViewById(R.id.advisor_header_title);
        mAssignedAdvisorTopAddressTextView = (TextView) fragView.findViewById(R.id.advisor_header_address);
        mAssignedAdvisorTopDescriptionTextView = (TextView) fragView.findViewById(R.id.advisor_header_description);

        mAdvisorAssignedDescriptionText = (TextView) fragView
                .findViewById(R.id.advisor_advisor_assigned_description);
        mUnassignedOrphanedMessageTextView = (TextView) fragView
                .findViewById(R.id.advisor_orphaned_unassigned_advisor_message);
        mUnassignedOrphanedAdvisorSuggestion = (TextView) fragView
                .findViewById(R.id.advisor_orphaned_unassigned_advisor_suggestion);
        mUnassignedOrphanedImage = (ImageView) fragView.findViewById(R.id.advisor_advisor_team_fpo_image);

        mFABLinearLayout = (LinearLayout) fragView.findViewById(R.id.advisor_fab_expand_view);

        mTransparentContainer = (LinearLayout) fragView.findViewById(R.id.advisor_transparent_text_holder);

        final TextView advisorTeamText = (TextView) fragView
                .findViewById(R.id.advisor_advisor_top_of_body_text);

        final TextView myAdvisorTeamText = (TextView) fragView
                .findViewById(R.id.advisor_advisor_top_of_my_advisory_body_text);

        LinearLayout callUsContainer = (LinearLayout) fragView
                .findViewById(R.id.advisor_advisor_top_of_body_call_us_container);
        LinearLayout advisorTopOfBodyContainer = (LinearLayout) fragView
                .findViewById(R.id.advisor_advisor_top_of_body_container);

        mAdvisorTopOfBodyMyAdvisorContainer = (LinearLayout) fragView
                .findViewById(R.id.advisor_advisor_top_of_my_advisor_container);
        // Stays hidden until a row for the participant's own advisor is added.
        mAdvisorTopOfBodyMyAdvisorContainer.setVisibility(View.GONE);

        TextView callUsText = (TextView) fragView
                .findViewById(R.id.advisor_advisor_top_of_body_text_call_us_text);

        callUsText.setTypeface(MainActivity.appFont_Bold);

        TextView callUsHoursText = (TextView) fragView
                .findViewById(R.id.advisor_advisor_top_of_body_text_call_us_text_hours);

        callUsHoursText.setTypeface(MainActivity.appFont_medium);

        advisorTeamText.setTypeface(MainActivity.appFont_Bold);
        myAdvisorTeamText.setTypeface(MainActivity.appFont_Bold);

        // The body header and the call-us row depend only on the status at view creation. ASSIGNED
        // and ORPHAN show the team header with different text. Any other status shows only the
        // call-us row, whose text is the tap target for the dialer.
        if (mAssignStatus == AssignStatus.ASSIGNED)
        {
            callUsContainer.setVisibility(View.GONE);

            advisorTeamText.setText(TOP_OF_BODY_TEXT_ASSIGNED);
            advisorTopOfBodyContainer.setVisibility(View.VISIBLE);
        }
        else if (mAssignStatus == AssignStatus.ORPHAN)
        {
            advisorTeamText.setText(TOP_OF_BODY_TEXT_OTHER);
            callUsContainer.setVisibility(View.GONE);

            advisorTopOfBodyContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            callUsContainer.setVisibility(View.VISIBLE);
            advisorTopOfBodyContainer.setVisibility(View.GONE);
            callUsText.setOnClickListener(getCallUsListener());
        }

        mAdvisorTeamListViewContainer = (LinearLayout) fragView
                .findViewById(R.id.advisor_advisor_team_linear_layout_containter);

        mAdvisorMyAdvisorListViewContainer = (LinearLayout) fragView
                .findViewById(R.id.advisor_advisor_my_advisor_linear_layout_containter);

        mFloatingActionButton = (FloatingActionButton) fragView.findViewById(R.id.fab_new);
        mFabMenuListLayout = (LinearLayout) fragView.findViewById(R.id.fab_mini_action_container);
        mFabTextLeft = (TextView) fragView.findViewById(R.id.fab_main_text);

        updateView();

        return fragView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mAdvisorFAB = null; //A new FAB helper is created on the next view update
    }

    @Override
    public void onResume()
    {
        super.onResume();

        //Set the title to your advisory team if in unassigned/orphan mode, otherwise /my advisor if single
        if (mAssignStatus == AssignStatus.ASSIGNED && mPrimaryAdvisor != null
                && !NullChecker.isNullOrEmpty(mPrimaryAdvisor.getDisplayName()))
        {
            // This title needs both ASSIGNED status and a primary with a display name; every other
            // case gets the team title.
            ActionBarUtil.setNavigationalActionBar(getActivity(), ACTION_BAR_TITLE_MY_ADVISOR);
        }
        else
        {
            ActionBarUtil.setNavigationalActionBar(getActivity(), ACTION_BAR_TITLE);
        }
    }
}
