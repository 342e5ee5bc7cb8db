/*
 * Builds the reply screen for the message that TiaaCrefDataHandler currently holds. onCreate reads
 * that message and sets toFieldIndex to -1. onCreateView binds the views, renders the original
 * message in the bottom section, then fills the editable From, To, Topic, Subject and Body fields
 * on top. Resolving the recipient from an email address also writes the inherited toFieldIndex as
 * a side effect. onResume installs the send/draft action bar through a lazily built helper and
 * runs validation. The overrides near the end report non-ASCII content in the body and subject,
 * and scrolling slides the reply holder with the content.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.StringUtils;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.CustomObservableScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This fragment will display the screen where the user can reply to message. <br/>
 * This screen contains the following listed below <br/>
 * 1. Top section with From, To, Topic, Subject and Message fields <br/>
 * 2. Bottom section showing the original message.
 */
public class CommunicationsReplyMessageFragment extends CommunicationsReplyEditBaseFragment implements ObservableScrollViewCallbacks {
	/**
	 * Bottom-section label used when the original is not EMAIL_OUTBOUND; TO_ME is used for
	 * outbound originals.
	 */
	private static final String FROM_ME = "From me";
	private static final String TO_STRING_DEFAULT = "TIAA";
	/**
	 * The trailing space is the only difference from TO_STRING_DEFAULT and marks "no advisor
	 * matched"; populateTopLayout tests for it to decide whether the recipient can be picked, and
	 * trims it before display so both values show as "TIAA".
	 */
	private static final String TO_STRING_DEFAULT_NO_MATCH = "TIAA ";
	private static final String TO_ME = "To me";
	/**
	 * Built on first use by getCommunicationsActionBarHelper, which passes getView(), so it can
	 * only be built once the view exists.
	 */
	private CommunicationsEditReplyActionBarHelper mCommunicationsActionBarHelper;
	/**
	 * Moved by onScrollChanged; after layout, its height also sets the height of the scroll view's
	 * spacer view.
	 */
	private RelativeLayout mReplyHolder;

	//Read Message bottom layout
	private TextView mFromText;
	/**
	 * Bottom-section views that show the message being replied to.
	 */
	private TextView mFromBottomText;
	private TextView mToBottomText;
	private TextView mSubjectBottomText;
	private TextView mMessageBottomText;
	private TextView mOriginalMessageDateText;
	/**
	 * Tapping opens the recipient picker only when no advisor matched; otherwise its dropdown
	 * arrow is hidden.
	 */
	private View mToNameContainer;
	/**
	 * Read-only subject that replaces the editable mSubject when the original carries a service
	 * type.
	 */
	private TextView mSubjectTV;
	private View mSubjectUnderline;
	private View mNeedAssistanceWith;

	/**
	 * Icon next to the recipient name; populateAdvisor sets it together with the name.
	 */
	private ImageView mAdvisorIcon;

	/**
	 * Read in onCreate; when it is null, both populate methods return without touching the views.
	 */
	private CommunicationsAllMessages mCommunicationsAllMessage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Records a page view using the analytics tags from getBaseTag.
		SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
	}


	/**
	 * This will fix the message subject,
	 * For instance, subject is "testing"
	 * if subject doesn't start with RE: or Re:
	 * then we will try to make it correct, example "RE: testing"
	 *
	 * @param subject
	 * @return new fixed subject
	 */
	private String fixSubject(String subject) {
		// The check is case-sensitive for two prefixes only: "testing" becomes "RE: testing", "Re:
		// hi" stays unchanged, and "re: hi" becomes "RE: re: hi".
		String result = subject;
		if (!subject.startsWith("Re:") && !subject.startsWith("RE:")) {
			result = "RE: " + subject;
		}
		return result;
	}

	/**
	 * Resolves the recipient name shown in the top layout from an email address.<br/>
	 *
	 * @param fromEmail email address of the contact
	 * @return Advisor display name, or the TIAA default when no advisor matches
	 */
	private String getAdvisorFromEmail(String fromEmail) {
		// Besides returning a name, each branch sets toFieldIndex: 0 for the TIAA address or for
		// no match, and Utils.getAdvisorInt(advisor) for a matched advisor.
		String advisorName;
		//setting the EMAIL index of each advisor, so can be used to populate the bottom icon.
		if (StringUtils.equalsIgnoreCase(fromEmail, TiaaCrefDataHandler.getInstance().getGlobalConfigs().getEnvironment().getSmtpEmail())
				|| StringUtils.contains(fromEmail, "dl_siebel")) {
			toFieldIndex = 0;//TIAA
			advisorName = TO_STRING_DEFAULT;
		} else {
			// Matching uses the combined primary and coverage team; the first advisor whose email
			// equals fromEmail, ignoring case, wins and ends the search.
			ArrayList<Advisor> advisorsFromTeam = AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());
			if (advisorsFromTeam != null && advisorsFromTeam.size() > 0) {

				for (int index = 0; index < advisorsFromTeam.size(); index++) {
					Advisor advisor = advisorsFromTeam.get(index);
					String email = advisor.getEmail();
					if (email.equalsIgnoreCase(fromEmail)) {
						advisorName = advisor.getDisplayName();
						toFieldIndex = Utils.getAdvisorInt(advisor);
						return advisorName;
					}
				}
			}
			// Reached when the team is null or empty or no email matched; the trailing-space
			// default lets the caller tell this case apart from the TIAA address.
			toFieldIndex = 0;//TIAA NO MATCH
			advisorName = TO_STRING_DEFAULT_NO_MATCH;
		}
		return advisorName;
	}


	/**
	 * This is used to populate the top portion that shows the user
	 * who he or she is sending the message along with advisors in the screen.
	 */
	@SuppressLint("SetTextI18n")
	private void populateTopLayout() {
		if (mCommunicationsAllMessage == null) {
			return;
		}
		// Starts as the no-match value, so any message that is not a MESSAGE type with a
		// SecureMessage original keeps a selectable recipient.
		String advisor = TO_STRING_DEFAULT_NO_MATCH;
		if (mCommunicationsAllMessage.getType() == CommunicationsType.MESSAGE && mCommunicationsAllMessage.getOriginal() != null) {
			if (mCommunicationsAllMessage.getOriginal() instanceof SecureMessage) {
				// For EMAIL_INBOUND and EMAIL_DRAFT originals the recipient is resolved from the
				// original's to line; for other types it comes from the message's from address,
				// and a null from address keeps the default.
				if (((SecureMessage) mCommunicationsAllMessage.getOriginal()).getType() != SecureMessage.Type.EMAIL_INBOUND
						&& ((SecureMessage) mCommunicationsAllMessage.getOriginal()).getType() != SecureMessage.Type.EMAIL_DRAFT) {
					if (mCommunicationsAllMessage.getFrom() != null) {
						advisor = getAdvisorFromEmail(mCommunicationsAllMessage.getFrom());
					}
				} else {
					advisor = getAdvisorFromEmail(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getToLine());
				}
			}
		}

		// Shows "FirstName (primaryEmail)" when participant info is loaded, otherwise the plain
		// text "me".
		if (TiaaCrefDataHandler.getInstance().getParticipantInfo() != null) {
			mFromText.setText(TiaaCrefDataHandler.getInstance().getParticipantInfo().getFirstName() +
					" (" + TiaaCrefDataHandler.getInstance().getParticipantInfo().getPrimaryEmailId() + ")");
		} else {
			mFromText.setText("me");
		}
		// Trimming affects only the label; the untrimmed value still drives the no-match check
		// below.
		mToNameLbl.setText(advisor.trim());
		mToNameLbl.setTypeface(MainActivity.appFont_medium);
		mToNameLbl.setContentDescription("Your contact recipient is " + mToNameLbl.getText().toString());

		// Only the unmatched case gets a picker. A match on the TIAA address also sets
		// toFieldIndex to 0, but it returns "TIAA" without the space and so stays fixed.
		if (advisor.equalsIgnoreCase(TO_STRING_DEFAULT_NO_MATCH)) {
			mToNameContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayToPopupWindow(mToNameContainer, getActivity().getLayoutInflater(), mToNameLbl, mAdvisorIcon);
				}
			});
		} else {
			mToNameContainer.findViewById(R.id.to_field_down_image).setVisibility(View.GONE);
		}
		populateAdvisor(advisor, mToNameLbl, mAdvisorIcon);
		// The subject comes from getSubject and is prefixed by fixSubject, so a reply to "Balance"
		// starts as "RE: Balance".
		mSubject.setText(fixSubject(getSubject(mCommunicationsAllMessage)));
		mSubject.setTypeface(MainActivity.appFont_medium);
		mSubject.setContentDescription("Your message subject is " + mSubject.getText().toString());
		// The watchers from the base class track edits to both the subject and the body.
		mSubject.addTextChangedListener(getFieldTextWatch());

		mSubjectTV.setText(fixSubject(getSubject(mCommunicationsAllMessage)));
		mSubjectTV.setTypeface(MainActivity.appFont_medium);
		// Reads the text of mSubject, which holds the same fixed subject set just above.
		mSubjectTV.setContentDescription("Your message subject is " + mSubject.getText().toString());

		mBody.setTypeface(MainActivity.appFont_medium);
		mBody.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
				PorterDuff.Mode.SRC_ATOP);
		mBody.addTextChangedListener(getFieldTextWatch());
		// Only drafts prefill the body, using the draft's formatted body with surrounding
		// whitespace removed.
		if (mCommunicationsAllMessage.getOriginal() instanceof SecureMessage &&
				((SecureMessage) mCommunicationsAllMessage.getOriginal()).getFolderType() == FolderType.DRAFT) {
			mBody.setText(trimStartAndEnd(getBodyMessage().toString()));
		}

		// With a service type the topic is fixed: its dropdown icon is hidden and the read-only
		// subject replaces the editable one and its underline. Without one, the placeholder topic
		// opens a picker and the subject stays editable.
		if (mCommunicationsAllMessage.getOriginal() instanceof SecureMessage
				&& !NullChecker.isNullOrEmpty(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getServiceType())) {
			mTopicNameLbl.setText(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getServiceType());
			mNeedAssistanceWith.findViewById(R.id.dropdown_icon_to).setVisibility(View.GONE);
			mSubjectTV.setVisibility(View.VISIBLE);
			mSubject.setVisibility(View.GONE);
			mSubjectUnderline.setVisibility(View.GONE);
		} else {
			mTopicNameLbl.setText(getActivity().getResources().getText(R.string.need_assistance_with_text));
			mNeedAssistanceWith.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayTopicPopupWindow(mTopicNameLbl, getActivity().getLayoutInflater(), mTopicNameLbl);
				}
			});
			mNeedAssistanceWith.setContentDescription("Select topic you need assistance with");
			mSubjectTV.setVisibility(View.GONE);
			mSubject.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This will look for the subject trims all \n in the beginning and end
	 * of String
	 *
	 * @param src subject to be edited
	 * @return subject with \n remove
	 */
	private String trimStartAndEnd(String src) {
		// String.trim removes every leading and trailing character at or below a space, newlines
		// included, so "\n\nHello\n" becomes "Hello".
		src = src.trim();
		while (src.startsWith("\n")) {
			src = src.substring(1);
		}
		while (src.endsWith("\n") && src.length() > 1) {
			src = src.substring(0, src.length() - 1);
		}
		return src;
	}

	/**
	 * Return corresponding Advisor index from original message
	 * fromLine value. If failed to find the value or message is null will return 0.
	 *
	 * @param message
	 * @return
	 */
	public int getAdvisor(CommunicationsAllMessages message) {
		// Index 0 means no advisor; matches are 1-based by list position, so the third advisor in
		// the combined team returns 3.
		int advisorIndex = 0;
		if (message == null || message.getOriginal() == null) {
			return advisorIndex;
		}
		if (message.getOriginal() instanceof SecureMessage) {
			String fromLine = ((SecureMessage) message.getOriginal()).getFromLine();
			ArrayList<Advisor> advisors = AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());
			// Each advisor is compared first by display name and then by email, both ignoring
			// case; the first advisor that matches either one wins.
			if (advisors != null && !NullChecker.isNullOrEmpty(fromLine)) {
				for (int index = 0; index < advisors.size(); index++) {
					Advisor advisor = advisors.get(index);
					// match by display name
					if (fromLine.equalsIgnoreCase(advisor.getDisplayName())) {
						//each advisor is associated with a index, +1 -> index 0 is reserved
						return 1 + index;
					}
					// match by email
					if (fromLine.equalsIgnoreCase(advisor.getEmail())) {
						//each advisor is associated with a index, +1 -> index 0 is reserved
						return 1 + index;
					}
				}
			}
		}
		return advisorIndex;
	}


	/**
	 * Reads the original as a SecureMessage; its only caller shown, in populateTopLayout, runs
	 * after an instanceof check.
	 */
	private Spanned getBodyMessage() {
		String body = ((SecureMessage) mCommunicationsAllMessage.getOriginal()).getBody();
		return CommunicationReadMessageFragment.getFormattedText(body, (SecureMessage) mCommunicationsAllMessage.getOriginal());
	}

	/**
	 * Analytics context for the page-view call in onAttach; the reply page name from resources is
	 * stored under three keys, and the subsection string under two.
	 */
	public HashMap<String, Object> getBaseTag() {
		HashMap<String, Object> tag = new HashMap<>();
		tag.put("tiaacref.channel", "Android");
		tag.put("tiaacref.evar.sitesection", "Android");
		tag.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.comm_center_site_subsection));
		tag.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.comm_center_site_subsection));
		tag.put("tiaacref.heirarchy2", getResources().getString(R.string.comm_center_reply_message_hierarchy));
		tag.put("tiaacref.evar.pagename", getResources().getString(R.string.comm_center_reply_message_pagename));
		tag.put("tiaacref.pagename", getResources().getString(R.string.comm_center_reply_message_pagename));
		tag.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.comm_center_reply_message_pagename));
		return tag;
	}

	/**
	 * Simple method will be used to return to subject line
	 * from all messages.
	 *
	 * @param message
	 * @return
	 */
	private String getSubject(CommunicationsAllMessages message) {
		// A SecureMessage original supplies its own subject; any other original falls back to the
		// wrapper's subject.
		String subject = null;
		if (message.getOriginal() instanceof SecureMessage) {
			subject = ((SecureMessage) message.getOriginal()).getSubject();
		} else {
			subject = message.getSubject();
		}
		return subject;
	}

	/**
	 * This will populate the bottom portion which shows
	 * the original message being replied to.
	 */
	@SuppressLint("SetTextI18n")
	private void populateBottomLayout() {
		// The original is read as a SecureMessage throughout this method, without the instanceof
		// checks used in populateTopLayout.
		if (mCommunicationsAllMessage == null) {
			return;
		}
		//lets start with the subject then the bodies
		mSubjectBottomText.setText(mCommunicationsAllMessage.getSubject());
		mSubjectBottomText.setTypeface(MainActivity.appFont_Bold);
		// An outbound original shows its from line with "To me"; any other type shows its to line
		// with "From me".
		if (((SecureMessage) mCommunicationsAllMessage.getOriginal()).getType() == SecureMessage.Type.EMAIL_OUTBOUND) {
			mFromBottomText.setText(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getFromLine());
			mToBottomText.setText(TO_ME);
		} else {
			mFromBottomText.setText(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getToLine());
			mToBottomText.setText(FROM_ME);
		}
		mFromBottomText.setContentDescription("Message from " + mFromBottomText.getText().toString());
		mToBottomText.setContentDescription("Message to " + mFromBottomText.getText().toString());
		mFromBottomText.setTypeface(MainActivity.appFont_medium);
		mToBottomText.setTypeface(MainActivity.appFont_medium);
		// A draft shows the body of the message it replies to, stored as its original message
		// body; other messages show their own body.
		if (mCommunicationsAllMessage.getOriginal() instanceof SecureMessage &&
				((SecureMessage) mCommunicationsAllMessage.getOriginal()).getFolderType() == FolderType.DRAFT) {
			mMessageBottomText.setText(CommunicationReadMessageFragment.getFormattedText(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getOriginalMessageBody(),
					(SecureMessage) mCommunicationsAllMessage.getOriginal()));
		} else {
			mMessageBottomText.setText(CommunicationReadMessageFragment.getFormattedText(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getBody(),
					(SecureMessage) mCommunicationsAllMessage.getOriginal()));
		}
		mMessageBottomText.setTypeface(MainActivity.appFont_medium);

		//	Original message date
		String dateTime = DateUtils.getStringDate(((SecureMessage) mCommunicationsAllMessage.getOriginal()).getCreatedDateTime(), new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US), new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US), false);
		// A null or empty result hides the date line instead of showing only the prefix.
		if (NullChecker.isNullOrEmpty(dateTime)) {
			mOriginalMessageDateText.setVisibility(View.GONE);
		} else {
			mOriginalMessageDateText.setText(getActivity().getResources().getText(R.string.message_from_text) + dateTime);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes the message that the shared data handler currently holds, which must already be
		// set before this screen opens.
		mCommunicationsAllMessage = TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages();
		// Set to -1 until populateTopLayout resolves a recipient and getAdvisorFromEmail sets it
		// to 0 or an advisor value.
		toFieldIndex = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.communications_reply_message_layout, container, false);
		mFromText = (TextView) layout.findViewById(R.id.comm_reply_from_text);
		mToNameLbl = (TextView) layout.findViewById(R.id.to_name_lbl);
		// Error labels and input fields are stored in inherited fields, so the base class's
		// validation can reach them.
		mToNameLblError = (TextView) layout.findViewById(R.id.to_label_error);
		mToNameContainer = layout.findViewById(R.id.comm_reply_to_holder);
		mAdvisorIcon = (ImageView) layout.findViewById(R.id.advisor_icon_to_field);
		mSubject = (EditText) layout.findViewById(R.id.subject_field);
		mSubjectTV = (TextView) layout.findViewById(R.id.subject_field_text_view);
		mSubjectError = (TextView) layout.findViewById(R.id.subject_error);

		mFromBottomText = (TextView) layout.findViewById(R.id.communications_read_from);
		mToBottomText = (TextView) layout.findViewById(R.id.communications_read_to);
		mSubjectBottomText = (TextView) layout.findViewById(R.id.communications_read_subject);
		mMessageBottomText = (TextView) layout.findViewById(R.id.communications_read_response);
		mMessageError = (TextView) layout.findViewById(R.id.error_message);
		mNeedAssistanceWith = layout.findViewById(R.id.need_assistance_with_dropdown);
		mTopicError = (TextView) layout.findViewById(R.id.topic_error);
		mTopicNameLbl = (TextView) layout.findViewById(R.id.topic_name_lbl);
		mSubjectUnderline = layout.findViewById(R.id.subject_underline);
		// Tints the subject underline with the same color that populateTopLayout applies to the
		// body background.
		mSubjectUnderline.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
				PorterDuff.Mode.SRC_ATOP);
		Utils.setTypefacesToChildren((ViewGroup) mNeedAssistanceWith, MainActivity.appFont_medium);
		Utils.setTypefacesToChildren((ViewGroup) layout.findViewById(R.id.comm_reply_from_holder), MainActivity.appFont_medium);
		mOriginalMessageDateText = (TextView) layout.findViewById(R.id.communications_read_original_message_date);
		mOriginalMessageDateText.setTypeface(MainActivity.appFont_medium);

		mMessageError.setTypeface(MainActivity.appFont_medium);
		mBody = (EditText) layout.findViewById(R.id.body_field);

		mReplyHolder = (RelativeLayout) layout.findViewById(R.id.comm_reply_holder);

		CustomObservableScrollView scrollView = (CustomObservableScrollView) layout.findViewById(R.id.reply_observable_scroll_view);
		scrollView.setTouchInterceptionViewGroup((ViewGroup) layout.findViewById(R.id.container));
		scrollView.setScrollViewCallbacks(this);
		final View dummyView = layout.findViewById(R.id.reply_scroll_dummy_view);
		// Posted so it runs after layout, when mReplyHolder has a height; the spacer then gets
		// that height so the scroll view has room to scroll the translated holder.
		mReplyHolder.post(new Runnable() {
			@Override
			public void run() {
				// Set scrollable area height.
				dummyView.getLayoutParams().height = mReplyHolder.getHeight();
				dummyView.requestLayout();
			}
		});

		// Both populate methods need the views bound above and the message loaded in onCreate.
		populateBottomLayout();
		populateTopLayout();
		mSubjectError.setTypeface(MainActivity.appFont_medium);
		((TextView)layout.findViewById(R.id.subject_field_label)).setTypeface(MainActivity.appFont_medium);
		((TextView)layout.findViewById(R.id.comm_reply_to_label)).setTypeface(MainActivity.appFont_medium);
		((TextView)layout.findViewById(R.id.comm_reply_from_label_text)).setTypeface(MainActivity.appFont_medium);

		// Inherited from the base class and called on the inflated layout before it is returned.
		updateDisclaimer(layout);
		return layout;
	}


	/**
	 * Required by ObservableScrollViewCallbacks; this screen reacts only to onScrollChanged.
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	/**
	 * Returns REPLY_DRAFT only for a SecureMessage original of type EMAIL_DRAFT; every other case,
	 * a null message included, returns REPLY.
	 */
	public CommunicationsCreateEditMessageFragment.CommunicationsMessageType getMessageType() {
		if (mCommunicationsAllMessage != null && mCommunicationsAllMessage.getOriginal() != null &&
				mCommunicationsAllMessage.getOriginal() instanceof SecureMessage &&
				((SecureMessage) mCommunicationsAllMessage.getOriginal()).getType() == SecureMessage.Type.EMAIL_DRAFT) {
			return CommunicationsCreateEditMessageFragment.CommunicationsMessageType.REPLY_DRAFT;
		}
		return CommunicationsCreateEditMessageFragment.CommunicationsMessageType.REPLY;
	}

	/**
	 * Creates the helper on first call and reuses it afterwards; the view, the activity and this
	 * fragment are captured at that first call.
	 */
	public CommunicationsEditReplyActionBarHelper getCommunicationsActionBarHelper() {
		if (mCommunicationsActionBarHelper == null) {
			mCommunicationsActionBarHelper = new CommunicationsEditReplyActionBarHelper(getMessageType(),
					getView(), (MainActivity) getActivity(), this);
		}
		return mCommunicationsActionBarHelper;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Installs the custom action bar with its send and draft buttons wired to the helper's
		// callback, then validates the current field contents.
		ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_draft_message, new int[]{R.id.actionbar_send, R.id.actionbar_draft});
		runValidation();
	}

	@Override
	public CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD removedAsciiCharacters() {
		// Both fields are always processed, body first, because each result is stored before any
		// check; the two flags then map to BOTH, SUBJECT, MESSAGE or NONE.
		boolean bodyRemoved = removeAsciiFromField(mBody);
		boolean subjectRemoved = removeAsciiFromField(mSubject);

		if (subjectRemoved && bodyRemoved) {
			return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.BOTH;
		}
		if (subjectRemoved) {
			return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.SUBJECT;
		}
		if (bodyRemoved) {
			return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.MESSAGE;
		}
		return CommunicationsEditReplyActionBarHelper.VALIDATION_FIELD.NONE;
	}

	@Override
	public boolean runValidationOnlyAscii() {
		// Only the body is checked; an empty or null body counts as valid.
		boolean result = true;
		String messageText = mBody.getText().toString();
		if (!NullChecker.isNullOrEmpty(messageText)) {
			if (!StringUtils.isPureAscii(messageText)) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// Moves the holder up by the scroll offset, so scrollY 120 gives translationY -120. The
		// keyboard is hidden on every scroll change.
		mReplyHolder.setTranslationY(-scrollY);
		hideKeyboard();
	}
}
