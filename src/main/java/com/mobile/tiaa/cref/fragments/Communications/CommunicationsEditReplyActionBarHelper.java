/*
 * Turns the compose screen's text fields into a MailMessageContract when the user taps send,
 * save-draft or delete in the action bar, and hands it to the fragment's post task. The shape of
 * the contract depends on mMessageType and on the original message cached in the
 * TiaaCrefDataHandler singleton. The helper passes itself as the listener, so the post result
 * comes back to onReceiveEventCallback. That callback shows a toast or an error dialog, then
 * either leaves the screen or, for sent mail not addressed to TIAA, also starts an SMTP post.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.actionbar.CommunicationsActionBarCallback;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment.CommunicationsMessageType;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.model.MailMessageContract;
import com.mobile.tiaa.cref.model.MailMessageContract.MessageType;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.TIAAEnvironment;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements EventCallbackListener so that sendMessage and saveDraft can pass this instance to the
 * fragment's post tasks and receive the result here.
 */
public class CommunicationsEditReplyActionBarHelper implements EventCallbackListener
{
    /**
     * Resource ids of the action bar icons; iconClickCallback switches on them.
     */
    public static final int ACTIONBAR_DRAFT = R.id.actionbar_draft;
    public static final int ACTIONBAR_SEND = R.id.actionbar_send;
    public static final int ACTIONBAR_DELETE = R.id.actionbar_delete;

    /**
     * View ids read through getTextFrom, except TO_NAME_LABEL, which getToFromView reads by
     * casting it straight to TextView.
     */
    private static final int VIEW_SUBJECT_ID = R.id.subject_field;
    private static final int VIEW_BODY_ID = R.id.body_field;
    private static final int TOPIC_LABEL_FIELD = R.id.topic_name_lbl;
	private static final int TO_NAME_LABEL = R.id.to_name_lbl;

    private static final String MESSAGE_SENT_SUCCESSFULLY = "Your message has been successfully sent.";
    private static final String MESSAGE_DRAFT_SUCCESSFULLY = "Your draft has been successfully saved.";

    private static final String POST_MAIL_ERROR = "Error creating this message, please try again";
    private static final String POST_MAIL_ERROR_TITLE = "Error..";


	/**
	 * Chooses the reply and draft branches in sendMessage and saveDraft; values other than REPLY,
	 * REPLY_DRAFT and EDIT_DRAFT build a plain new message.
	 */
	private CommunicationsCreateEditMessageFragment.CommunicationsMessageType mMessageType;

    private final MainActivity mActivity;

    private final View mView;

    private final CommunicationsReplyEditBaseFragment mFragment;


    public CommunicationsEditReplyActionBarHelper(CommunicationsCreateEditMessageFragment.CommunicationsMessageType _argMessageType,
            View _argView,
            MainActivity _argMainActivity,
            CommunicationsReplyEditBaseFragment _argFragment)
    {
        mMessageType = _argMessageType;
        mActivity = _argMainActivity;
        mView = _argView;
        mFragment = _argFragment;

    }

    /**
     * Reports which fields the fragment's removedAsciiCharacters changed; NONE means nothing was
     * removed and BOTH means subject and message.
     */
    public enum VALIDATION_FIELD
    {
        SUBJECT, MESSAGE, NONE, BOTH
    }

    /**
     * Builds a new callback on every call; resource ids other than the three action bar constants
     * are ignored.
     */
    public CommunicationsActionBarCallback getActionBarCallback()
    {
        return new CommunicationsActionBarCallback()
        {
            @Override
            public void iconClickCallback(final int argResource, final View argView)
            {
                switch (argResource)
                {
                    case ACTIONBAR_DELETE:
                        deleteDraft();
                        break;

                    case ACTIONBAR_SEND:
						sendMessage();
                        break;

                    case ACTIONBAR_DRAFT:
                        saveDraft();
                        break;
                }
            }
        };
    }

    /**
     * Runs runValidation first and checks removed characters only when it passes; either failure
     * returns before anything is posted, and the character case also shows a dialog.
     */
    private void sendMessage()
    {
        boolean validation = mFragment.runValidation();

        // Starts at NONE so that a failed validation skips the character dialog and reaches the
        // plain return below.
        VALIDATION_FIELD field = VALIDATION_FIELD.NONE;

        if (validation)
        {
            field = mFragment.removedAsciiCharacters();
        }

        if (invalidCharactersUsed(field))
        {

            return;
        }
        else if (!validation)
        {
            //there was some error in validation. reject the entire form.
            return;
		}

		String body = getBodyFromView();
        String subject = getSubjectFromView();
		String serviceTypeText = getServiceTypeFromView();
        String to = getToFromView();


        // Starts as NEW_EMAIL; the REPLY_DRAFT and EDIT_DRAFT branches switch it to DRAFT_SEND
        // when the cached original has a message id, and onReceiveEventCallback reports both types
        // as sent.
        MessageType messageType = MessageType.NEW_EMAIL;

        MailMessageContract messageContract = new MailMessageContract();
        messageContract.setBody(body)
        .setSubject(subject)
        .setType(messageType)
		.setProductLine("")
		.setServiceType(serviceTypeText)
        .setFromLine(TiaaCrefDataHandler.getInstance().getParticipantInfo().getPrimaryEmailId())
		.setToLine(to);

        CommunicationsAllMessages allMessages = TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages();


		// For a reply, a non-null service type on the original replaces the topic label value, and
		// the reply body is built from the original's body after junk stripping and HTML decoding.
		if (mMessageType == CommunicationsMessageType.REPLY
			&& allMessages != null
			&& allMessages.getOriginal() instanceof SecureMessage)
		{
			if (((SecureMessage)allMessages.getOriginal()).getServiceType() != null)
			{
				messageContract.setServiceType(((SecureMessage)allMessages.getOriginal()).getServiceType());
			}

			messageContract.createCustomSendReplyMessageBody((SecureMessage) allMessages.getOriginal(),
            getTextBetweenHTMLAndStripJunk((SecureMessage) allMessages.getOriginal()));

			messageContract.setOriginalMesageId(((SecureMessage) allMessages.getOriginal()).getMessageId());
			messageContract.createOriginalMessageBody(getAdvisorId());
		}
		else
		{
			// Every non-reply type takes this path first, so the REPLY_DRAFT and EDIT_DRAFT blocks
			// below build on a contract that already has a custom body and an original body.
			messageContract.createCustomMessageBody();
			messageContract.createOriginalMessageBody(getAdvisorId());

		}
		// Sending a saved reply draft reuses the draft's own message id and its stored original
		// message id, and rebuilds the reply body from the draft's original message body.
		if (mMessageType == CommunicationsMessageType.REPLY_DRAFT)
		{
			if (allMessages != null
				&& allMessages.getOriginal() instanceof SecureMessage
				&& !NullChecker.isNullOrEmpty(((SecureMessage) allMessages.getOriginal()).getMessageId()))
			{
				messageContract.setType(MessageType.DRAFT_SEND);
				messageContract.setMessageId(((SecureMessage) allMessages.getOriginal()).getMessageId());
				messageContract.setOriginalMesageId(((SecureMessage) allMessages.getOriginal()).getOriginalMessageId());
				
                messageContract.createOriginalMessageBody(getAdvisorId());

				messageContract.createCustomSendReplyFromDraftMessageBody((SecureMessage) allMessages.getOriginal(),
                 getTextBetweenHTMLAndStripJunkOriginalMessageBody((SecureMessage) allMessages.getOriginal()));
			}
		}


		// Sending an edited draft carries the draft's message id; without a cached id the message
		// goes out as a NEW_EMAIL.
		if (mMessageType == CommunicationsMessageType.EDIT_DRAFT)
		{
			if (allMessages != null
				&& allMessages.getOriginal() instanceof SecureMessage
				&& !NullChecker.isNullOrEmpty(((SecureMessage) allMessages.getOriginal()).getMessageId()))
			{
				messageContract.setMessageId(((SecureMessage) allMessages.getOriginal()).getMessageId());
				messageContract.setType(MessageType.DRAFT_SEND);
                messageContract.createOriginalMessageBody(getAdvisorId());

			}
		}

        mFragment.executePostMessageTask(this, mActivity, messageContract);
    }

    /**
     * Returns true after showing the dialog whenever any field changed; for example, SUBJECT puts
     * the word "subject" into the ascii_removed_message string resource.
     */
    public boolean invalidCharactersUsed(VALIDATION_FIELD _argField)
    {
        if (_argField != VALIDATION_FIELD.NONE)
        {
            String field = "";
            switch (_argField)
            {
                case BOTH:
                    field = "message and subject";
                    break;
                case SUBJECT:
                    field = "subject";
                    break;
                case MESSAGE:
                    field = "message";
                    break;
            }

            mActivity.showErrorMessageDialog(String.format(mActivity.getResources().getString(R.string.ascii_removed_message),
                field), R.string.ascii_removed_title);
            return true;
        }

        return false;
    }

    /**
     * Unlike sendMessage, this does not call runValidation and only checks removed characters; the
     * from line is the customer name, where sending uses the primary email id.
     */
    public void saveDraft()
    {
        VALIDATION_FIELD field = mFragment.removedAsciiCharacters();

        if (invalidCharactersUsed(field))
        {
            return;
        }


        String bodyText = getBodyFromView();
        String subjectText = getSubjectFromView();

        // An empty subject is saved as "(No Subject)".
        if (NullChecker.isNullOrEmpty(subjectText))
        {
            subjectText = "(No Subject)";
        }

        String serviceTypeText = getServiceTypeFromView();
        String to = getToFromView();

        MessageType messageType = MessageType.DRAFT_SAVE;

        MailMessageContract messageContract = new MailMessageContract();
        messageContract.setBody(bodyText)
                .setSubject(subjectText)
                .setType(messageType)
                .setProductLine("")
                .setServiceType(serviceTypeText)
                .setFromLine(getName(true))
				.setToLine(to);

        CommunicationsAllMessages allMessages = TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages();

        // Non-reply drafts build their original body with an empty advisor id.
        if (mMessageType != CommunicationsCreateEditMessageFragment.CommunicationsMessageType.REPLY)
        {

			messageContract.createOriginalMessageBody("");
            messageContract.createCustomMessageBody();

        }

		// A reply draft takes its subject from the original with an "RE: " prefix, replacing
		// whatever was typed, and clears the original message body.
		if (mMessageType == CommunicationsMessageType.REPLY)
		{

			if (allMessages.getOriginal() != null)
			{
				if (allMessages.getOriginal() instanceof SecureMessage)
				{
					if (!NullChecker.isNullOrEmpty(((SecureMessage) allMessages.getOriginal()).getServiceType()))
					{
						messageContract.setServiceType(((SecureMessage) allMessages.getOriginal()).getServiceType());
					}
				}
			}

			if (allMessages.getOriginal() instanceof SecureMessage)
			{
				messageContract.setSubject(getSubjectFromSecureMessage(((SecureMessage) allMessages.getOriginal()).getSubject()));
				messageContract.createCustomDraftReplyMessageBody((SecureMessage) allMessages.getOriginal());
				messageContract.setOriginalMesageId(((SecureMessage) allMessages.getOriginal()).getMessageId());
			}

			messageContract.setOriginalMessageBody("");
		}

		// Draft updates keep the draft's message id, and they copy its original message id only
		// when that id is non-empty.
		if (mMessageType == CommunicationsMessageType.EDIT_DRAFT)
		{
			
			if (allMessages != null
				&& allMessages.getOriginal() instanceof SecureMessage
				&& !NullChecker.isNullOrEmpty(((SecureMessage) allMessages.getOriginal()).getMessageId()))
			{
				messageContract.setMessageId(((SecureMessage) allMessages.getOriginal()).getMessageId());

				if (!NullChecker.isNullOrEmpty(((SecureMessage) allMessages.getOriginal()).getOriginalMessageId()))
				{
					messageContract.setOriginalMesageId(((SecureMessage) allMessages.getOriginal()).getOriginalMessageId());
				}

			}
		}
		else if (mMessageType == CommunicationsMessageType.REPLY_DRAFT)
		{
			if (allMessages != null
				&& allMessages.getOriginal() instanceof SecureMessage
				&& !NullChecker.isNullOrEmpty(((SecureMessage) allMessages.getOriginal()).getMessageId()))
			{
				messageContract.setMessageId(((SecureMessage) allMessages.getOriginal()).getMessageId());

				if (!NullChecker.isNullOrEmpty(((SecureMessage) allMessages.getOriginal()).getOriginalMessageId()))
				{
					messageContract.setOriginalMesageId(((SecureMessage) allMessages.getOriginal()).getOriginalMessageId());
				}
			}
		}

        mFragment.executePostMessageTask(this, mActivity, messageContract);
    }

    /**
     * The check is a case-sensitive search anywhere in the text: "Hello" becomes "RE: Hello", "RE:
     * Hello" is unchanged, and "Re: Hello" becomes "RE: Re: Hello".
     */
    private String getSubjectFromSecureMessage(String _argString)
    {
        if (_argString.contains("RE:"))
        {
            return _argString;
        }
        else
        {
            return "RE: " + _argString;
        }
    }

    /**
     * Leaves the screen first, then posts the SMTP copy only when SMTP is enabled or the
     * environment is PRODUCTION.
     */
    private void executeSMTMessage(MailMessageContract _argMessageContract)
    {
        refreshAndExit();
        GlobalConfigs globalConfigs = TiaaCrefDataHandler.getInstance().getGlobalConfigs();

        if(globalConfigs.isEnableSMTP() ||
                globalConfigs.getEnvironment().getName() == TIAAEnvironment.EnvironmentName.PRODUCTION)
        {
            mFragment.executePostSMTPMessageTask(this, mActivity, _argMessageContract);
            return;
        }
    }

    /**
     * Only POST_MAIL_MESSAGE results are handled; other request ids just hide the loading
     * indicator.
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS _argStatus,
                                       String _argJsonPacket,
                                       Object _argClass,
                                       REQUEST.REQ_ID _argID)
    {
        mActivity.hideLoading();

        if (_argID == REQUEST.REQ_ID.POST_MAIL_MESSAGE)
        {
            // Called on both success and failure, before the status is checked.
            mFragment.overrideOnBack();

            if (_argStatus != HttpsConnectionManager.STATUS.DID_SUCCEED)
            {
                mActivity.hideLoading();
                mActivity.showErrorMessageDialog(POST_MAIL_ERROR, POST_MAIL_ERROR_TITLE);
            }
            else
            {
                // Marks the cached secure messages as not received after any successful post.
                TiaaCrefDataHandler.getInstance().getCommunications().setReceivedSecureMessagesData(false);

                if (_argClass instanceof MailMessageContract)
                {
                    if (((MailMessageContract)_argClass).getType() == MessageType.DRAFT_SEND
                            || ((MailMessageContract)_argClass).getType() == MessageType.NEW_EMAIL)
                    {
                        showSuccessMessage(MESSAGE_SENT_SUCCESSFULLY);

                        // A recipient of "TIAA", in any case, only leaves the screen; any other
                        // recipient is an advisor email from getToFromView and also goes through
                        // executeSMTMessage.
                        if(((MailMessageContract)_argClass).getToLine().equalsIgnoreCase("TIAA"))
                        {
                            refreshAndExit();
                        }
                        else
                        {
                            executeSMTMessage((MailMessageContract)_argClass);
                        }

                    }
                    else
                    {
                        // Any other contract type, such as DRAFT_SAVE, is reported as a saved
                        // draft.
                        showSuccessMessage(MESSAGE_DRAFT_SUCCESSFULLY);
                        refreshAndExit();
                    }
                }
            }
        }
    }

    /**
     * Shows a long toast on the activity.
     */
    public void showSuccessMessage(final String _argString)
    {
        Toast.makeText(mActivity, _argString, Toast.LENGTH_LONG).show();
    }

    /**
     * Flags the message center, waiting in the back stack, to reload its messages, then leaves
     * the screen through onBackPressed.
     */
    private void refreshAndExit()
    {
        CommunicationsMessagesFragment.setRefreshMessages(true);

        mActivity.onBackPressed();
    }

    /**
     * Reads the recipient from the view, which is already an advisor email or "TIAA", and resolves
     * it through the overload below.
     */
    public String getAdvisorId()
    {
        ArrayList<Advisor> listAdvisors = AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());
        if (listAdvisors != null)
        {
            Collections.sort(listAdvisors);
        }

        String to = getToFromView();


        return getAdvisorId(to);
    }

    /**
     * Only IAS users with advisors get a result: the advisor list is sorted by Advisor's natural
     * order, and the RACF id of the first advisor whose email matches, ignoring case, is returned.
     * A recipient such as "TIAA", or no match at all, gives "".
     */
    public String getAdvisorId(String _argTo)
    {
        ArrayList<Advisor> listAdvisors = AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());
        if (listAdvisors != null)
        {
            Collections.sort(listAdvisors);
        }

        String to = _argTo;

        if (Utils.isIASUserAndHasAdvisors())
        {
            if (!(NullChecker.isNullOrEmpty(to) | listAdvisors == null) && !listAdvisors.isEmpty())
            {
                for (Advisor advisor : listAdvisors)
                {
                    if (advisor.getEmail().equalsIgnoreCase(to))
                    {
                        return advisor.getRacfId();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Turns newlines into <br/> before Html.fromHtml so that line breaks survive the conversion to
     * plain text; a null result from stripJunk is returned as is.
     */
    public String getTextBetweenHTMLAndStripJunk(SecureMessage _argMessage)
    {
        String stripJunk = Utils.stripJunk(_argMessage.getBody());

        if (stripJunk != null)
        {
            stripJunk =  Html.fromHtml(stripJunk.replaceAll("\\n", "<br/>")).toString();
        }

        return stripJunk;
    }

	/**
	 * Same conversion as above, applied to the message's stored original body instead of its body.
	 */
	public String getTextBetweenHTMLAndStripJunkOriginalMessageBody(SecureMessage _argMessage)
	{
		String stripJunk = Utils.stripJunk(_argMessage.getOriginalMessageBody());

		if (stripJunk != null)
		{
			stripJunk =  Html.fromHtml(stripJunk.replaceAll("\\n", "<br/>")).toString();
		}

		return stripJunk;
	}

	/**
	 * Does nothing unless the cached original is a SecureMessage; otherwise
	 * CommunicationsActionBarHelper.moveToDelete does the deleting.
	 */
	private void deleteDraft()
	{
		CommunicationsAllMessages allMessages = TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages();

		if (allMessages != null
			&& allMessages.getOriginal() instanceof SecureMessage)
		{
			CommunicationsActionBarHelper actionBarHelper = new CommunicationsActionBarHelper(allMessages, mActivity);

			mFragment.overrideOnBack();
			actionBarHelper.moveToDelete();
		}

	}

    private String getBodyFromView()
    {
        return getTextFrom(VIEW_BODY_ID);
    }

    private String getSubjectFromView()
    {
        return getTextFrom(VIEW_SUBJECT_ID);
	}

	/**
	 * Returns null for an empty topic or the "Select One" placeholder, and the trimmed label text
	 * otherwise.
	 */
	private String getServiceTypeFromView()
	{
		String serviceTypeText = getTextFrom(TOPIC_LABEL_FIELD);

		if (!NullChecker.isNullOrEmpty(serviceTypeText)
			&& !serviceTypeText.equalsIgnoreCase("Select One"))
		{
			return serviceTypeText.trim();
		}

		return null;
	}

    /**
     * Returns "" when the view is missing or is not a TextView.
     */
    private String getTextFrom(int _argViewId)
    {
        View view = mView.findViewById(_argViewId);
        if (view != null && view instanceof TextView)
        {
            return ((TextView) view).getText().toString();
        }

        return "";
	}

	/**
	 * Maps the displayed recipient name to an address. For IAS users with advisors, a label other
	 * than TIAA or TIAA-CREF returns the email of the advisor whose display name matches, ignoring
	 * case. Every other case returns "TIAA", including "TIAA-CREF" and an unmatched name.
	 */
	private String getToFromView()
	{

		String to = String.valueOf(((TextView) mView.findViewById(TO_NAME_LABEL)).getText());

		if (Utils.isIASUserAndHasAdvisors()
			&& !to.equalsIgnoreCase("TIAA")
			&& !to.equalsIgnoreCase("TIAA-CREF"))
		{

			ArrayList<Advisor> listAdvisors = AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());



			for (Advisor advisor : listAdvisors)
			{
				if (advisor.getDisplayName().equalsIgnoreCase(to))
				{
					return advisor.getEmail();
				}
			}
		}
		else
		{
			return "TIAA";
		}
		
		return "TIAA";
	}

    /**
     * true gives the customer name and false the primary email id; both return "" when participant
     * info is null.
     */
    private String getName(boolean _argValue)
    {
        String name = "";

        if (TiaaCrefDataHandler.getInstance().getParticipantInfo() == null)
        {
            return "";
        }

        if (_argValue)
        {
            name = TiaaCrefDataHandler.getInstance().getParticipantInfo().getCustomerName();
        }
        else
        {
            name = TiaaCrefDataHandler.getInstance().getParticipantInfo().getPrimaryEmailId();
        }

        return name;
    }
}
