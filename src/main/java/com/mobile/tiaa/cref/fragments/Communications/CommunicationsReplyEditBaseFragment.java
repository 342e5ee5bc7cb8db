/*
 * Base fragment for screens that compose or reply to a message: it checks four inputs (the
 * recipient label, the subject, the topic label and the body), shows or hides an error label for
 * each, and switches the action-bar send icon between a valid and an invalid drawable. Subclasses
 * must bind the m-prefixed views before validation runs, because runValidation uses the error
 * labels without null checks. The text watcher and both popup click listeners all end in
 * runValidation, so every edit or selection refreshes the errors and the icon. The recipient and
 * topic dropdowns are built inside PopupWindowHelper popups. Each entry stores its list position
 * as a tag, and the click listener copies that tag into toFieldIndex or topicFieldIndex.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.MailMessageContract;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.StringUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public abstract class CommunicationsReplyEditBaseFragment extends BaseFragment
{
    /**
     * Error texts that runValidation writes into the topic, subject and recipient error labels.
     */
    protected static final String SUBJECT_CANT_BE_EMPTY = "Subject line cannot be empty";
    protected static final String SELECT_AT_LEAST_ONE_OPTION = "Please choose at least 1 topic";
    protected static final String SELECT_AT_LEAST_ONE_RECIPIENT = "Please select a recipient";

    /**
     * Placeholder text in the recipient and topic labels; checkTo, checkServiceType and
     * populateAdvisor treat it as "nothing chosen", ignoring case.
     */
    public static final String SELECT_ONE = "Select One";
    /**
     * Only set here, by overrideOnBack; it is not read in this class.
     */
    protected boolean mBackOverride;

    // UI fields
    protected TextView mToNameLbl;
    protected EditText mSubject;
    protected TextView mTopicNameLbl;
    protected EditText mBody;
    protected TextView mToNameLblError;
    protected TextView mSubjectError;
    protected TextView mTopicError;
    protected TextView mMessageError;

    /**
     * Recipient the screen was opened with; toViewCallback appends it to the dropdown when it is
     * not among the listed advisors.
     */
    protected Advisor mInitialAdvisor = null;
    /**
     * Tag of the last clicked "To" entry: 0 is "TIAA", 1..n are advisors in list order, and
     * sectionCount is the appended initial advisor; it stays 0 until a click happens.
     */
    protected int toFieldIndex;
    /**
     * Tag of the last clicked topic entry, which is its position in
     * MailMessageContract.ServiceType.values().
     */
    protected int topicFieldIndex;

    /**
     * Associates an advisor to the "to' field by looking through the advisorsList for a matching name
     *
     * @param advisorImageIcon populate this imageview with advisor image if found
     */
    protected void populateAdvisor(String fieldText, TextView toNameLbl, ImageView advisorImageIcon)
    {
        // Assume no advisor found
        advisorImageIcon.setVisibility(View.GONE);
        // Resetting the icon and padding first means a non-matching name, "TIAA" or the
        // placeholder leaves no icon from an earlier selection behind.
        toNameLbl.setPadding(0, 0, 0, 0);

        if (NullChecker.isNullOrEmpty(fieldText) || fieldText.equalsIgnoreCase(SELECT_ONE) || fieldText.trim()
                .equalsIgnoreCase("TIAA"))
        {
            return;
        }

        // Create a list of all advisors including those in coverage teams
        ArrayList<Advisor> advisorList =
                AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());

        // Only the first advisor whose display name matches, ignoring case, is used, because of
        // the break below.
        if (advisorList != null && advisorList.size() > 0)
        {
            for (Advisor advisor : advisorList)
            {
                if (fieldText.equalsIgnoreCase(advisor.getDisplayName()))
                {
                    // Match found. Populate image view
                    advisorImageIcon.setVisibility(View.VISIBLE);

                    //create padding
                    final int extraPadding = (int) (getActivity().getResources()
                            .getDimensionPixelSize(R.dimen.activity_horizontal_margin_small) * 1.5);
                    // The label is pushed right so it clears the now-visible icon; for example, a
                    // 10px small margin gives int(15.0) = 15px of left padding.
                    toNameLbl.setPadding(extraPadding, 0, 0, 0);

                    boolean customIconApplied = false;
                    // User has set an image for this advisor
                    if (advisor.getImageFile() != null)
                    {
                        Bitmap advisorBitmapFull = BitmapFactory.decodeFile(advisor.getImageFile().getPath());
                        // If the stored file cannot be decoded, decodeFile returns null and
                        // customIconApplied stays false, so the default advisor drawable is used
                        // instead.
                        if (advisorBitmapFull != null)
                        {
                            customIconApplied = true;
                            advisorImageIcon.setImageBitmap(Utils.getRoundedShape(advisorBitmapFull, getActivity()
                                    .getResources().getDimensionPixelSize(R.dimen.comm_center_to_field), getActivity()
                                    .getResources().getDimensionPixelSize(R.dimen.comm_center_to_field)));
                        }
                    }

                    if (!customIconApplied)
                        advisorImageIcon.setImageResource(R.drawable.small_advisor_list_white);
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when StringUtils.isPureAscii rejects the text; the field is then
     * overwritten with StringUtils.replaceAscii's result, and setText fires any attached
     * TextWatcher, which reruns validation.
     */
    protected boolean removeAsciiFromField(EditText editTextFromChild)
    {
        final String textInFieldAsString = editTextFromChild.getText().toString();
        boolean removedAscii = false;
        if (StringUtils.isPureAscii(textInFieldAsString))
        {
            removedAscii = false;
        }
        else
        {
            final String onlyAscii = StringUtils.replaceAscii(textInFieldAsString);
            editTextFromChild.setText(onlyAscii);
            removedAscii = true;
        }
        return removedAscii;
    }

    /**
     * A missing body view counts as unset, and so does an empty body.
     */
    private boolean checkMessage()
    {
        boolean messageSet = true;
        if (mBody != null)
        {
            final String bodyText = mBody.getText().toString();
            messageSet = !NullChecker.isNullOrEmpty(bodyText);
        }
        else
        {
            messageSet = false;
        }
        return messageSet;
    }

    /**
     * The literal "(No Subject)", in any case, counts as no subject, just like an empty string.
     */
    protected boolean checkSubject(EditText subject)
    {
        boolean subjectSet = true;
        if (subject.getText() != null)
        {
            String subjectString = subject.getText().toString();
            subjectSet =
                    !NullChecker.isNullOrEmpty(subjectString) && !subjectString.equalsIgnoreCase("(No Subject)");
        }
        else
        {
            subjectSet = false;
        }
        return subjectSet;

    }

    /**
     * A missing subject view counts as unset instead of throwing.
     */
    private boolean checkSubject()
    {
        boolean subjectSet = true;
        if (mSubject != null)
        {
            subjectSet = checkSubject(mSubject);
        }
        else
        {
            subjectSet = false;
        }
        return subjectSet;
    }

    /**
     * The recipient is set only when the label holds something other than the placeholder.
     */
    private boolean checkTo()
    {
        boolean toSet = true;
        if (mToNameLbl != null)
        {
            String toString = mToNameLbl.getText().toString();
            toSet = !NullChecker.isNullOrEmpty(toString) && !toString.equalsIgnoreCase(SELECT_ONE);
        }
        else
        {
            toSet = false;
        }
        return toSet;
    }

    /**
     * Used for the topic label; a null label, empty text or the placeholder all count as no topic.
     */
    protected boolean checkServiceType(TextView topicLabel)
    {
        boolean serviceTypeSet = true;
        if (topicLabel != null)
        {
            String topicTypeString = topicLabel.getText().toString();
            serviceTypeSet = !NullChecker.isNullOrEmpty(topicTypeString) && !topicTypeString
                    .equalsIgnoreCase(SELECT_ONE);
        }
        else
        {
            serviceTypeSet = false;
        }
        return serviceTypeSet;
    }

    /**
     * Returns true and shows the valid send icon only when all four checks pass. Otherwise the
     * error labels are updated and the invalid icon is shown.
     */
    public boolean runValidation()
    {
        // user-editable fields
        final boolean subjectSet = checkSubject();
        final boolean messageSet = checkMessage();
        final boolean serviceTypeSet = checkServiceType(mTopicNameLbl);
        final boolean toFieldSet = checkTo();

        // All valid: every error label is hidden, including any shown by an earlier call.
        if (subjectSet && messageSet && serviceTypeSet && toFieldSet)
        {
            mTopicError.setVisibility(View.INVISIBLE);
            mMessageError.setVisibility(View.INVISIBLE);
            mSubjectError.setVisibility(View.INVISIBLE);
            mToNameLblError.setVisibility(View.INVISIBLE);

            setValidSendIcon();

            return true;
        }

        // Valid message: clear its error and update the errors of the other fields
        if (messageSet)
        {
            mMessageError.setVisibility(View.INVISIBLE);

            if (!serviceTypeSet)
            {
                mTopicError.setVisibility(View.VISIBLE);
                mTopicError.setText(SELECT_AT_LEAST_ONE_OPTION);
            }
            else
            {
                mTopicError.setVisibility(View.INVISIBLE);
            }

            if (!subjectSet)
            {
                // The subject error is shown and its text and the field's content description are
                // written only when the label is currently INVISIBLE, so a label that is already
                // visible is left unchanged.
                if (mSubjectError.getVisibility() == View.INVISIBLE)
                {
                    mSubjectError.setVisibility(View.VISIBLE);
                    mSubjectError.setText(SUBJECT_CANT_BE_EMPTY);
                    mSubject.setContentDescription("Please make sure the subject line isn't empty.");
                }
            }
            else
            {
                mSubjectError.setVisibility(View.INVISIBLE);
            }

            // Same rule for the recipient error: it is only made visible from the INVISIBLE state.
            if (!toFieldSet)
            {
                if (mToNameLblError.getVisibility() == View.INVISIBLE)
                {
                    mToNameLblError.setVisibility(View.VISIBLE);
                    mToNameLblError.setText(SELECT_AT_LEAST_ONE_RECIPIENT);
                }
            }
            else
            {
                mToNameLblError.setVisibility(View.INVISIBLE);
            }
        }

        // Valid subject: clear its error and update the topic and recipient errors
        if (subjectSet)
        {
            mSubjectError.setVisibility(View.INVISIBLE);

            if (!serviceTypeSet)
            {
                mTopicError.setVisibility(View.VISIBLE);
                mTopicError.setText(SELECT_AT_LEAST_ONE_OPTION);
            }
            else
            {
                mTopicError.setVisibility(View.INVISIBLE);
            }

            if (!toFieldSet)
            {
                if (mToNameLblError.getVisibility() == View.INVISIBLE)
                {
                    mToNameLblError.setVisibility(View.VISIBLE);
                    mToNameLblError.setText(SELECT_AT_LEAST_ONE_RECIPIENT);
                }
            }
            else
            {
                mToNameLblError.setVisibility(View.INVISIBLE);
            }
        }
        // These last two checks hide the topic and recipient errors for valid fields even when
        // neither block above ran.
        if (serviceTypeSet)
        {
            mTopicError.setVisibility(View.INVISIBLE);
        }

        if (toFieldSet)
        {

            mToNameLblError.setVisibility(View.INVISIBLE);
        }
        // Reached on every failing path, so the send icon is never left in its valid state after a
        // failed check.
        setInvalidIcon();

        return false;
    }

    /**
     * Implemented by subclasses; it returns one of the helper's VALIDATION_FIELD values.
     */
    public abstract CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD removedAsciiCharacters();

    public abstract boolean runValidationOnlyAscii();

    /**
     * Text watcher that re-runs the validation when a field changes
     */
    public TextWatcher getFieldTextWatch()
    {
        return new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Updates the error labels and the send icon in action bar
                runValidation();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count)
            {
                // A deletion gives before > count (removing one character gives before = 1 and
                // count = 0), so deletions run validation here and again in afterTextChanged.
                if (before > count)
                {
                    // This means content is being deleted
                    runValidation();
                }
            }
        };
    }

    /**
     * Returns the given view if it is a LinearLayout, otherwise the first LinearLayout among its immediate children
     *
     * @return the layout found, or null
     */
    private LinearLayout findLinearLayout(View parent)
    {
        // Only a ViewGroup can be or contain the list layout; any other view, or null, yields null
        // and the callbacks then add no entries.
        if (parent == null || !(parent instanceof ViewGroup))
        {
            return null;
        }
        LinearLayout findLayout = null;
        if (parent instanceof LinearLayout)
        {
            findLayout = (LinearLayout)parent;
        }
        else
        {
            // look for the linear layout in immediate children
            final ViewGroup parentGroup = (ViewGroup)parent;
            // The search goes only one level deep; a LinearLayout nested further down is not
            // found.
            for (int childIndex = 0; childIndex < parentGroup.getChildCount(); ++childIndex)
            {
                final View child = parentGroup.getChildAt(childIndex);
                if (child instanceof LinearLayout)
                {
                    findLayout = (LinearLayout)child;
                    break;
                }
            }
        }
        return findLayout;
    }

    /**
     * Spawns a popup window with a listener capable of updating the To field on selection
     */
    public void displayToPopupWindow(final View dropdownWidget, final LayoutInflater inflater,
            final TextView toNameLbl, final ImageView advisorImageIcon)
    {
        // When the helper reports the popup view through viewIsReady, the keyboard is hidden
        // before toViewCallback fills the list.
        new PopupWindowHelper(getActivity(), R.layout.popup_to_dropdown, dropdownWidget)
        {
            @Override
            public void viewIsReady(View inflatedPopup, PopupWindow popupWindow)
            {
                hideKeyboard();
                toViewCallback(inflatedPopup, popupWindow, inflater, toNameLbl, advisorImageIcon);
            }
        };
    }

    /**
     * Adds one recipient entry to the "To" dropdown
     */
    private void addAdvisor(String advisor, LayoutInflater inflater, int index, ViewGroup container, TextView toLbl,
        PopupWindow popupWindow, ImageView advisorImageIcon)
    {
        // Inflated with a null parent and attached afterwards by container.addView.
        final View advisorItem = inflater.inflate(R.layout.popup_message_to_dropdown_item, null);
        final TextView label = (TextView)advisorItem.findViewById(R.id.dropdown_text);
        label.setTypeface(MainActivity.appFont_medium);
        label.setText(advisor);

        // The tag is read back as an Integer by getClickListenerForToPopupElement and stored in
        // toFieldIndex.
        advisorItem.setTag(index);
        // The entry matching the current recipient, ignoring case, gets the highlight color and no
        // click listener, so tapping it leaves the popup open.
        if (toLbl.getText().toString().equalsIgnoreCase(advisor))
        {
            // The currently selected recipient is highlighted and not clickable
            label.setTextColor(getActivity()
                    .getResources().getColor(R.color.highlight_text_color));
        }
        else
        {
            label.setTextColor(getActivity().getResources().getColor(
                    R.color.tiaa_text_color_black));
            advisorItem.setOnClickListener(getClickListenerForToPopupElement(popupWindow, toLbl, advisorImageIcon));
        }
        container.addView(advisorItem);
    }

    /**
     * Spawns a popup window with a listener capable of updating the topic field on selection
     *
     * @param topicNameLbl label associated with the popup this popup view is being spawned from
     */
    public void displayTopicPopupWindow(final View dropdownWidget, final LayoutInflater inflater,
            final TextView topicNameLbl)
    {
        new PopupWindowHelper(getActivity(), R.layout.popup_to_dropdown, dropdownWidget)
        {
            @Override
            public void viewIsReady(View inflatedPopup, PopupWindow popupWindow)
            {
                hideKeyboard();
                topicViewCallback(inflatedPopup, popupWindow, inflater, topicNameLbl);
            }
        };
    }

    /**
     * Looks up an advisor of the primary and coverage team by its index
     */
    protected Advisor getAdvisorForInt(int index)
    {
        // Built with constructPrimaryAndCoverageTeam, not the Email variant that toViewCallback
        // uses for the dropdown entries.
        final ArrayList<Advisor> advisorList = AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler
                .getInstance().getAdvisorsTeam());
        Advisor resultAdvisor = null;
        // Tags are offset by one because tag 0 is the "TIAA" entry: index 3 returns element 2.
        // Index 0 and index 1 both return element 0, an index equal to the size returns the last
        // element, a larger index returns null, and a negative index makes get throw.
        if (advisorList != null && index <= advisorList.size())
        {
            if (index == 0)
            {
                resultAdvisor = advisorList.get(0);
            }
            else
            {
                resultAdvisor = advisorList.get(index - 1);
            }
        }
        return resultAdvisor;
    }

    /**
     * Listener for 'to' popup elements
     */
    public OnClickListener getClickListenerForToPopupElement(final PopupWindow popupWindow, final TextView toNameLbl,
            final ImageView advisorImageIcon)
    {

        return new OnClickListener()
        {
            @Override
            public void onClick(View whichView)
            {
                final TextView labelOfClicked = (TextView)whichView.findViewById(R.id.dropdown_text);
                final String contactName = labelOfClicked.getText().toString();
                // The label is updated before runValidation so that checkTo sees the newly chosen
                // recipient.
                toNameLbl.setText(contactName);
                populateAdvisor(contactName, toNameLbl, advisorImageIcon);
                toNameLbl.setContentDescription("Your current contact recipient is " + toNameLbl.getText().toString()
                        + ".");

                // The tag is set as an Integer by addAdvisor, so this unboxing cast holds for
                // entries built there.
                toFieldIndex = (Integer)whichView.getTag();

                runValidation();
                popupWindow.dismiss();
            }
        };
    }

    public void topicViewCallback(final View inflatedPopup, final PopupWindow popupWindow,
            final LayoutInflater inflater, final TextView topicNameLbl)
    {
        // The popup is cleared first so that reopening it does not duplicate the entries.
        final LinearLayout layout = findLinearLayout(inflatedPopup);
        if (layout != null)
        {
            layout.removeAllViews();
            MailMessageContract.ServiceType[] options = MailMessageContract.ServiceType.values();
            for (int index = 0; index < options.length; ++index)
            {
                final View entry = inflater.inflate(R.layout.popup_message_to_dropdown_item, null);
                final TextView label = (TextView)entry.findViewById(R.id.dropdown_text);
                label.setTypeface(MainActivity.appFont_medium);
                final String labelText = options[index].getTypeString();
                label.setText(labelText);
                // The tag equals the ServiceType ordinal position, which the click listener copies
                // into topicFieldIndex.
                entry.setTag(index);
                // As in addAdvisor, the topic already chosen is highlighted and left without a
                // listener.
                if (topicNameLbl.getText().toString().equalsIgnoreCase(label.getText().toString()))
                {
                    label.setTextColor(getActivity().getResources()
                            .getColor(R.color.highlight_text_color));
                }
                else
                {
                    label.setTextColor(getActivity().getResources().getColor(
                            R.color.tiaa_text_color_black));
                    entry.setOnClickListener(getClickListenerForTopicPopupElement(popupWindow, topicNameLbl));
                }
                layout.addView(entry);
            }
        }
    }

    /**
     * Listener for 'topic' popup elements
     */
    public OnClickListener getClickListenerForTopicPopupElement(final PopupWindow popupWindow,
            final TextView topicNameLbl)
    {
        return new OnClickListener()
        {
            @Override
            public void onClick(View whichView)
            {
                final TextView labelOfClicked = (TextView)whichView.findViewById(R.id.dropdown_text);
                // The label is set before validation so checkServiceType sees the new topic.
                topicNameLbl.setText(labelOfClicked.getText());

                topicFieldIndex = (Integer)whichView.getTag();
                runValidation();
                popupWindow.dismiss();
            }
        };
    }

    public void toViewCallback(final View inflatedPopup, final PopupWindow popupWindow,
            final LayoutInflater inflater, final TextView toNameLbl, final ImageView advisorImageIcon)
    {
        final LinearLayout layout = findLinearLayout(inflatedPopup);
        if (layout != null)
        {
            layout.removeAllViews();

            // The list is dereferenced below only when isIASUserAndHasAdvisors is true; otherwise
            // only the "TIAA" entry is built.
            final ArrayList<Advisor> advisorList = AdvisoryUtility.constructPrimaryAndCoverageTeamEmail(
                    TiaaCrefDataHandler.getInstance().getAdvisorsTeam());

            boolean initialAdvisorInList = false;

            // Example: with two advisors there are three entries, "TIAA" with tag 0 and the
            // advisors with tags 1 and 2; without that condition there is only one entry, "TIAA"
            // with tag 0.
            final int sectionCount = Utils.isIASUserAndHasAdvisors() ? 1 + advisorList.size() : 1;
            for (int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex)
            {
                String label = "TIAA";
                if (sectionIndex == 0)
                {
                    label = "TIAA";
                }
                else
                {
                    final int index = sectionIndex - 1;
                    final Advisor currentAdvisor = advisorList.get(index);

                    // Compared by reference, so an equal but separate Advisor instance does not
                    // count as present and the initial advisor is appended again.
                    if (currentAdvisor == mInitialAdvisor)
                    {
                        initialAdvisorInList = true;
                    }
                    label = currentAdvisor.getDisplayName();
                }
                addAdvisor(label, inflater, sectionIndex, layout, toNameLbl, popupWindow, advisorImageIcon);
            }

            // The initial advisor is appended last with tag sectionCount; with two advisors that
            // is tag 3.
            if (!initialAdvisorInList && mInitialAdvisor != null)
            {
                addAdvisor(mInitialAdvisor.getDisplayName(), inflater, sectionCount, layout, toNameLbl, popupWindow,
                        advisorImageIcon);
            }
        }
        return;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        hideKeyboard();
    }

    public void overrideOnBack()
    {
        mBackOverride = true;
    }

    protected void setInvalidIcon()
    {
        setIcon(R.drawable.ic_content_send);
    }

    protected void setValidSendIcon()
    {
        setIcon(R.drawable.ic_send_black_24dp);
    }

    /**
     * Does nothing when the action bar, its custom view, the actionbar_send group or an ImageView
     * as its first child is missing.
     */
    protected void setIcon(int resource)
    {
        // Set the icon on the custom action item
        final ActionBar actionbar = ActionBarUtil.getActionBar(getActivity());
        View mactionSend = null;
        if (actionbar != null && actionbar.getCustomView() != null)
        {
            mactionSend = actionbar.getCustomView().findViewById(R.id.actionbar_send);
            if (mactionSend != null && mactionSend instanceof ViewGroup)
            {
                ViewGroup group = (ViewGroup)mactionSend;
                if (group.getChildAt(0) != null && group.getChildAt(0) instanceof ImageView)
                {
                    ImageView sendIcon = (ImageView)group.getChildAt(0);
                    sendIcon.setImageResource(resource);
                }
            }
        }
    }

    protected void updateDisclaimer(View view)
    {
        Utils.setTypefacesToChildren((LinearLayout) view.findViewById(R.id.bottom_disclaimer_text),
                MainActivity.appFont_medium);
        TextView bottomDisclaimerText = (TextView) view.findViewById(R.id.bottom_disclaimer_text_color);
        // Links are added before the underlines are stripped, so the phone numbers stay clickable
        // but are shown without underlines.
        Linkify.addLinks(bottomDisclaimerText, Linkify.PHONE_NUMBERS);
        Utils.stripUnderlines(bottomDisclaimerText);
    }
}
