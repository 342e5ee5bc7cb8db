/*
 * A screen for composing a secure message, either new or an edit of a draft, with variants for
 * replies. A factory packs the message type and a recipient index into arguments, which onCreate
 * reads back. onCreateView builds the To, Topic, Subject and Body fields, filling them from the
 * stored original message when editing a draft. onResume sets the action bar for the type and
 * validates. When back handling calls checkAndPopulateSaveDeleteDraft, it may show a save or
 * delete popup, and the mBackOverride flag lets the next back press pass through.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.MailMessageContract;
import com.mobile.tiaa.cref.model.ParticipantInfo;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.StringUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

// Can choose to be shown for edit or new message (via arg passed in)
public class CommunicationsCreateEditMessageFragment extends CommunicationsReplyEditBaseFragment {

    /**
     * Argument key for the recipient index; the same key is used when writing and reading the
     * bundle.
     */
    private static final String ARG_ADVISOR = "ADVISOR";
    /**
     * The three label constants below replace the popup's layout text; the delete label depends on
     * the message type.
     */
    private static final String SAVE_DRAFT = "Save Draft";
    private static final String DELETE_CHANGES = "Delete Changes";
    private static final String DELETE_DRAFT = "Delete Draft";
    /**
     * Argument key for the type; the bundle stores the type's title string, not the enum itself.
     */
    private static final String ARG_MESSAGE_TYPE = "messageType";

    /**
     * Read in onCreate. The popup wording, action bar layout, draft prefill and the back prompt
     * all branch on it.
     */
    private CommunicationsMessageType mCommunicationsMessageType;
    private ImageView mAdvisorIcon;
    /**
     * Anchor view handed to PopupWindowHelper when the save or delete popup opens.
     */
    private View mPopupView;
    /**
     * Created lazily by getCommunicationsActionBarHelper and then reused; the popup's Save Draft
     * handler reads this field directly.
     */
    private CommunicationsEditReplyActionBarHelper mCommunicationsActionBarHelper;

    /**
     * Each constant carries a display title, which is also the string stored in the fragment
     * arguments and matched back in onCreate.
     */
    public enum CommunicationsMessageType {

        NEW_MESSAGE("New Message"), EDIT_DRAFT("Edit Draft"), REPLY("Reply"), REPLY_DRAFT("Reply Draft");

        private String messageTypeTitle;

        private CommunicationsMessageType(String title) {
            messageTypeTitle = title;
        }

        public String getMessageTypeTitle() {
            return messageTypeTitle;
        }

        /**
         * Reverse lookup by title, ignoring case, so "edit draft" resolves to EDIT_DRAFT. Null,
         * empty or unmatched titles return null.
         */
        public static CommunicationsMessageType getCommunicationsMessageType(String title) {
            if (!NullChecker.isNullOrEmpty(title)) {
                CommunicationsMessageType[] communicationsMessageTypes = CommunicationsMessageType.values();
                for (CommunicationsMessageType communicationsMessageType : communicationsMessageTypes) {
                    if (title.equalsIgnoreCase(communicationsMessageType.getMessageTypeTitle())) {
                        return communicationsMessageType;
                    }
                }
            }

            return null;
        }
    }

    /**
     * The type is stored as its title and the advisor as a plain int. In onCreateView, a positive
     * advisor value is looked up as an advisor, -1 shows "Select One", and any other value keeps
     * the default "TIAA".
     */
    public static CommunicationsCreateEditMessageFragment getNewInstance(CommunicationsMessageType messageType, int advisor) {

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_TYPE, messageType.getMessageTypeTitle());

        args.putInt(ARG_ADVISOR, advisor);

        // Create an instance of fragment and set args
        CommunicationsCreateEditMessageFragment editMessageFragment = new CommunicationsCreateEditMessageFragment();
        editMessageFragment.setArguments(args);

        return editMessageFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Pass along comm center call to site catalyst
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Save the arguments
        mCommunicationsMessageType = CommunicationsMessageType.getCommunicationsMessageType(getArguments().getString(ARG_MESSAGE_TYPE));
        // Kept in the shared field so the To popup and later checks start from this index.
        toFieldIndex = getArguments().getInt(ARG_ADVISOR);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Save the inflated view
        View communicationsEditMessageView = inflater.inflate(R.layout.communication_edit_message_layout, container, false);

        // Configure the view items
        // Associate the labels for each section with the corresponding view item
        TextView toLbl = (TextView) communicationsEditMessageView.findViewById(R.id.to_lbl);
        toLbl.setTypeface(MainActivity.appFont_medium);

        TextView fromLbl = (TextView) communicationsEditMessageView.findViewById(R.id.from_lbl);
        fromLbl.setTypeface(MainActivity.appFont_medium);

        TextView topicLbl = (TextView) communicationsEditMessageView.findViewById(R.id.topic_lbl);
        topicLbl.setTypeface(MainActivity.appFont_medium);

        TextView subjectLbl = (TextView) communicationsEditMessageView.findViewById(R.id.subject_lbl);
        subjectLbl.setTypeface(MainActivity.appFont_medium);

        mTopicError = (TextView) communicationsEditMessageView.findViewById(R.id.topic_error);
        mSubjectError = (TextView) communicationsEditMessageView.findViewById(R.id.subject_error);
        mMessageError = (TextView) communicationsEditMessageView.findViewById(R.id.message_error);
        mPopupView = communicationsEditMessageView.findViewById(R.id.dummy_popup_view);

        mTopicError.setTypeface(MainActivity.appFont_medium);
        mSubjectError.setTypeface(MainActivity.appFont_medium);
        mMessageError.setTypeface(MainActivity.appFont_medium);

        // Get the advisor icon field
        mAdvisorIcon = (ImageView) communicationsEditMessageView.findViewById(R.id.advisor_icon_to_field);

        // Set the From name
        TextView fromNameLbl = (TextView) communicationsEditMessageView.findViewById(R.id.from_name_lbl);
        fromNameLbl.setTypeface(MainActivity.appFont_medium);
        fromNameLbl.setText(getFromText());

        // Select the advisor
        // Set the advisor name for the To Label
        mToNameLbl = (TextView) communicationsEditMessageView.findViewById(R.id.to_name_lbl);
        mToNameLbl.setTypeface(MainActivity.appFont_medium);

        // Set the error label for To name
        mToNameLblError = (TextView) communicationsEditMessageView.findViewById(R.id.to_label_error);
        mToNameLblError.setTypeface(MainActivity.appFont_medium);

        // Populate the value based on the passed in arg
        String toText = "TIAA";
        // Only positive indexes are looked up. The advisor is remembered as mInitialAdvisor only
        // when it has a non-empty display name.
        if (toFieldIndex != 0 && toFieldIndex > 0) {

            // Get the advisor for the int
            Advisor advisor = getAdvisorForInt(toFieldIndex);
            if (advisor != null && !NullChecker.isNullOrEmpty(advisor.getDisplayName())) {
                mInitialAdvisor = advisor;
                toText = advisor.getDisplayName();
            }
        } else if (toFieldIndex == -1) {
            // Set no selection
            toText = "Select One";
        }

        // Set the populated advisor in the To field
        populateAdvisor(toText, mToNameLbl, mAdvisorIcon);
        mToNameLbl.setText(toText);
        mToNameLbl.setContentDescription("Your contact recipient is " + mToNameLbl.getText().toString() + ".");

        // Setup the ripple layout
        Utils.setMaterialRippleLayoutToClickable(communicationsEditMessageView.findViewById(R.id.to_container),
                getActivity());

        // Set the on click listener for the To container to display the popup list of advisors
        communicationsEditMessageView.findViewById(R.id.to_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same label is passed as both the anchor and the target, so the chosen
                // advisor is written back into mToNameLbl and its icon.
                displayToPopupWindow(mToNameLbl, inflater, mToNameLbl, mAdvisorIcon);
            }
        });

        // Set the Topic label text
        mTopicNameLbl = (TextView) communicationsEditMessageView.findViewById(R.id.topic_name_lbl);
        mTopicNameLbl.setTypeface(MainActivity.appFont_medium);
        // Starts unselected. For an edit draft, the prefill below may overwrite it through
        // getServiceType.
        mTopicNameLbl.setText("Select One");

        // Setup the ripple layout
        Utils.setMaterialRippleLayoutToClickable(communicationsEditMessageView.findViewById(R.id.topic_container),
                getActivity());

        // Set the on click listener for the Topic container to display the popup list of topics
        communicationsEditMessageView.findViewById(R.id.topic_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displayTopicPopupWindow(mTopicNameLbl, inflater, mTopicNameLbl);
            }
        });

        // Set up the Subject field
        mSubject = (EditText) communicationsEditMessageView.findViewById(R.id.subject_field);
        mSubject.setTypeface(MainActivity.appFont_medium);

        // Each field gets its own watcher from getFieldTextWatch, so edits to either field
        // re-trigger validation handling.
        mSubject.addTextChangedListener(getFieldTextWatch());

        // Set up the Message field
        mBody = (EditText) communicationsEditMessageView.findViewById(R.id.body_field);
        mBody.setTypeface(MainActivity.appFont_medium);

        mBody.addTextChangedListener(getFieldTextWatch());

        // If this is an edit draft message, populate the subject, message, and topic fields
        if (mCommunicationsMessageType == CommunicationsMessageType.EDIT_DRAFT) {
            // Only EDIT_DRAFT is prefilled, from the original message held by the shared data
            // handler. If that original is missing or not a SecureMessage, the fields stay blank.
            CommunicationsAllMessages communicationsAllMessages = TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages();

            if (communicationsAllMessages != null && communicationsAllMessages.getOriginal() instanceof SecureMessage) {

                // Retrieve the secure message
                SecureMessage secureMessage = (SecureMessage) communicationsAllMessages.getOriginal();

                // Populate "Body"
                if (!NullChecker.isNullOrEmpty(secureMessage.getBody())) {
                    // The body goes through the same formatter that anyChangesWereMade uses, so an
                    // untouched draft compares equal.
                    mBody.setText(CommunicationReadMessageFragment.getFormattedText(secureMessage.getBody(), secureMessage));
                }

                // Populate "Subject"
                if (!NullChecker.isNullOrEmpty(secureMessage.getSubject())) {
                    mSubject.setText(secureMessage.getSubject());
                }

                // Populate "Topic"
                if (!NullChecker.isNullOrEmpty(secureMessage.getServiceType())) {
                    // Besides mapping to the canonical topic text, getServiceType records the
                    // topic's position in topicFieldIndex.
                    mTopicNameLbl.setText(getServiceType(secureMessage.getServiceType()));
                }
            }
        }

        updateDisclaimer(communicationsEditMessageView);

        return communicationsEditMessageView;
    }

    /**
     * Builds "first name (primary email)". With no participant info, both parts are empty and the
     * result is " ()".
     */
    public String getFromText() {
        ParticipantInfo user = TiaaCrefDataHandler.getInstance().getParticipantInfo();
        StringBuilder from = new StringBuilder();

        return from.append(user != null ? user.getFirstName() : "").append(" (")
                .append((user != null ? user.getPrimaryEmailId() : "")).append(")").toString();
    }

    /**
     * Matches the given string, ignoring case, against every ServiceType. On a match it sets
     * topicFieldIndex to that position and returns the enum's own spelling. Otherwise it returns
     * "Select One" and leaves the index alone. Example: if serviceTypes[2] matches,
     * topicFieldIndex becomes 2.
     */
    private String getServiceType(String serviceType) {

        if (!NullChecker.isNullOrEmpty(serviceType)) {

            MailMessageContract.ServiceType[] serviceTypes = MailMessageContract.ServiceType.values();

            for (int i = 0; i < serviceTypes.length; i++) {

                if (serviceTypes[i].getTypeString().equalsIgnoreCase(serviceType)) {
                    topicFieldIndex = i;
                    return serviceTypes[i].getTypeString();
                }
            }
        }

        return "Select One";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Configure the action bar buttons for the message type
        switch (mCommunicationsMessageType) {
            case NEW_MESSAGE:
                ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(),
                        R.layout.actionbar_custom_view_draft_message,
                        new int[] {R.id.actionbar_send, R.id.actionbar_draft});
                break;

            case EDIT_DRAFT:
                ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(),
                        R.layout.actionbar_custom_view_draft_message_edit,
                        new int[] {R.id.actionbar_delete, R.id.actionbar_send, R.id.actionbar_draft});
                break;

            case REPLY:
                ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(),
                        R.layout.actionbar_custom_view_draft_message,
                        new int[] {R.id.actionbar_send, R.id.actionbar_draft});

                break;
            case REPLY_DRAFT:
                ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(),
                        R.layout.actionbar_custom_view_draft_message_edit,
                        new int[] {R.id.actionbar_delete, R.id.actionbar_send, R.id.actionbar_draft});

                break;
        }

        // Re-validates on each resume so error labels and action state match the current field
        // contents.
        runValidation();
    }

    /**
     * PopupWindowHelper inflates the popup layout at mPopupView and hands back the view and window
     * through viewIsReady, where the buttons are wired.
     */
    private void saveDeleteDraftPopup() {

        new PopupWindowHelper(getActivity(), R.layout.popup_message_save_delete_draft, mPopupView) {
            @Override
            public void viewIsReady(View view, final PopupWindow window) {

                // Set up click listeners for each item
                deleteDraftPopup(view, window);
            }
        };
    }

    /**
     * Wires both popup buttons and sets their labels. Both buttons set mBackOverride first, so the
     * next checkAndPopulateSaveDeleteDraft call skips the prompt.
     */
    private void deleteDraftPopup(View v, final PopupWindow window) {

        // Setup the Save Draft option
        final TextView saveDraft = (TextView) v.findViewById(R.id.save_draft);
        saveDraft.setTypeface(MainActivity.appFont_medium);
        saveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Save the draft message immediately
                CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD invalidCharactersUsed = removedAsciiCharacters();
                if (mCommunicationsActionBarHelper.invalidCharactersUsed(invalidCharactersUsed)) {
                    return;
                }

                // Configure this click for Save Draft and quit
                mBackOverride = true;
                // Save the draft through the action bar helper
                mCommunicationsActionBarHelper.saveDraft();
                window.dismiss();
            }
        });

        // Overrides the layout's text with the constant label.
        saveDraft.setText(SAVE_DRAFT);

        // Setup the Delete Draft option
        TextView deleteDraft = (TextView) v.findViewById(R.id.discard_draft);
        deleteDraft.setTypeface(MainActivity.appFont_medium);
        deleteDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Configure this click for Delete Draft and quit
                mBackOverride = true;
                window.dismiss();
                CommunicationsCreateEditMessageFragment.this.getActivity().onBackPressed();
            }
        });

        // Only NEW_MESSAGE and EDIT_DRAFT relabel this button; the other types keep the layout's
        // own text.
        if (mCommunicationsMessageType == CommunicationsMessageType.NEW_MESSAGE) {
            deleteDraft.setText(DELETE_DRAFT);
        } else if (mCommunicationsMessageType == CommunicationsMessageType.EDIT_DRAFT) {
            deleteDraft.setText(DELETE_CHANGES);
        }
    }

    /**
     * Lazy creator of the action bar helper. It captures the current type, view and activity on
     * the first call, so it must not run before the view is created.
     */
    public CommunicationsEditReplyActionBarHelper getCommunicationsActionBarHelper() {
        if (null == mCommunicationsActionBarHelper) {
            mCommunicationsActionBarHelper = new CommunicationsEditReplyActionBarHelper(mCommunicationsMessageType,
                    getView(), (MainActivity)getActivity(), this);
        }
        return mCommunicationsActionBarHelper;
    }

    /**
     * Returns true whenever no original SecureMessage is stored, so a missing original always
     * counts as changed. Otherwise it compares subject, formatted body, topic text and the To
     * label with the original, ignoring case, and stops at the first difference. The topic check
     * calls getServiceType, which can also update topicFieldIndex.
     */
    private boolean anyChangesWereMade() {

        CommunicationsAllMessages communicationsAllMessages = TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages();

        if (communicationsAllMessages == null || communicationsAllMessages.getOriginal() == null ||
                !(communicationsAllMessages.getOriginal() instanceof SecureMessage)) {
            return true;
        }

        if (!mSubject.getText().toString().equalsIgnoreCase(
                ((SecureMessage) communicationsAllMessages.getOriginal()).getSubject())) {
            return true;
        }
        if (!mBody.getText().toString().equalsIgnoreCase(CommunicationReadMessageFragment.getFormattedText(
                ((SecureMessage) communicationsAllMessages.getOriginal()).getBody(),
                (SecureMessage) communicationsAllMessages.getOriginal()).toString())) {
            return true;
        }
        if (!mTopicNameLbl.getText().toString().equalsIgnoreCase(
                getServiceType(((SecureMessage) communicationsAllMessages.getOriginal()).getServiceType()))) {
            return true;
        }
        if (!mToNameLbl.getText().toString().equalsIgnoreCase(((SecureMessage) communicationsAllMessages
                .getOriginal()).getToLine())) {
            return true;
        }

        return false;
    }

    /**
     * Returns true when it has opened the save or delete popup in place of normal back handling.
     * If mBackOverride is set, or the type is null, it returns false, and when the flag was set it
     * also clears it.
     */
    public boolean checkAndPopulateSaveDeleteDraft() {

        if (!mBackOverride && mCommunicationsMessageType != null) {

            switch (mCommunicationsMessageType) {
                case NEW_MESSAGE:
                    // Check the message fields
                    if (runValidation()) {
                        saveDeleteDraftPopup();
                        return true;
                    }
                    return false;

                case EDIT_DRAFT:
                    // Prompt to save or delete if the message was modified
                    if (anyChangesWereMade()) {
                        saveDeleteDraftPopup();
                        return true;
                    }
                    // An unchanged edit draft falls through to return false, so back proceeds
                    // without a prompt.
                    break;

                case REPLY:
                    // Prompt to save or delete if the message was modified
                    if (anyChangesWereMade()) {
                        saveDeleteDraftPopup();
                        return true;
                    }

                    break;

                // REPLY_DRAFT lands here and never prompts.
                default:
                    return false;
            }
        } else {
            // Reset the back override
            mBackOverride = false;
        }

        return false;
    }

    @Override
    public boolean runValidationOnlyAscii() {
        boolean isValid = true;

        String message = mBody.getText().toString();
        if (!NullChecker.isNullOrEmpty(message)) {
            // If not null, check for containing only ASCII
            isValid = StringUtils.isPureAscii(message);
        }

        String subject = mSubject.getText().toString();
        if (!NullChecker.isNullOrEmpty(subject)) {
            // If not null check for containing only ASCII
            isValid = isValid && StringUtils.isPureAscii(subject);
        }

        return isValid;
    }

    @Override
    public CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD removedAsciiCharacters() {
        boolean hasInvalidMessage = removeAsciiFromField(mBody);
        boolean hasInvalidSubject = removeAsciiFromField(mSubject);
        if (hasInvalidMessage || hasInvalidSubject) {
            if (hasInvalidMessage && hasInvalidSubject) {
                return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.BOTH;
            } else if (hasInvalidMessage) {
                return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.MESSAGE;
            } else {
                return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.SUBJECT;
            }
        } else {
            return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.NONE;
        }
    }

    /**
     * Analytics context sent with the page-view call in onAttach. Several keys share one resource
     * value: both subsection keys use one string, and all three page-name keys use one string.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> eventData = new HashMap<>();

        // Configure the base tags for Comm Center
        eventData.put("tiaacref.channel", "Android");
        eventData.put("tiaacref.evar.sitesection", "Android");
        eventData.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.comm_center_site_subsection));
        eventData.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.comm_center_site_subsection));
        eventData.put("tiaacref.heirarchy2", getResources().getString(R.string.comm_center_new_message_hierarchy));
        eventData.put("tiaacref.evar.pagename", getResources().getString(R.string.comm_center_new_message_pagename));
        eventData.put("tiaacref.pagename", getResources().getString(R.string.comm_center_new_message_pagename));
        eventData.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.comm_center_new_message_pagename));

        return eventData;
    }
}
