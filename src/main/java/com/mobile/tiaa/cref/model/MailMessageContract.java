/*
 * Builds an outgoing secure message, either as a JSON request body or as an SMTP Email object,
 * from chained setters and data read from the TiaaCrefDataHandler singleton. The usual order is:
 * set body, subject, service type, type and addressing; call one create method to format
 * customMessageBody; optionally call createOriginalMessageBody; then call buildPostMessageBody or
 * buildPostSMTPMessageBody. The create methods read fields at call time, so a field changed
 * afterwards is not reflected until a create method runs again. createOriginalMessageBody also
 * records the CC advisor ids that the SMTP path falls back on when no CC list is configured.
 */
package com.mobile.tiaa.cref.model;

import android.annotation.SuppressLint;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garmenex.irest.model.business.Email;

public class MailMessageContract extends SMTPBase implements ServiceContract
{
	public enum MessageType
	{
		/**
		 * The strings passed to the constructors become the "type" value in the JSON request,
		 * through toString.
		 */
		NEW_EMAIL("New-Email"), DRAFT_SEND("Draft-Send"), DRAFT_SAVE("New-Draft");

		private String typeString;

		private MessageType(String type)
		{
			typeString = type;
		}

		@Override
		public String toString()
		{
			return typeString;
		}
	}

	public static final String DEFAULT_TO_TIAA = "TIAA";

	public static final String NO_SUBJECT = "(No Subject)";

	/**
	 * Seven slots in order: body, email, first name, last name, middle name, service type (INAW)
	 * and subject. createCustomMessageBody removes the INAW line when there is no service type,
	 * which leaves six.
	 */
	private static final String bodyString = "%s\n \n\n\n[Email: %s]\n[Contact First Name: %s]\n[Contact Last Name: %s]"
			+ "\n[Contact Middle Name: %s]\n[TIAA-CREF participant: Y]\n[INAW:%s]\n[Freetext Subject:%s]\n  ";

	/**
	 * Slots in order: body, thread id, service type and subject.
	 */
	private static final String bodyStringDraftReply = "%s\n \n\n\n[THREAD ID:%s]\n[INAW:%s]\n[Freetext Subject:%s]\n";

	/**
	 * Nine slots: body, formatted original date, header id, email, first, last and middle name,
	 * service type and subject.
	 */
	private static final String bodyStringSendFromDraftReply = "%s\n\n\n \n ----------- Original Message From %s----------- \n\n\n%s \n\n\n[Email: %s]\n[Contact First Name: %s]"
			+ "\n[Contact Last Name: %s]\n[Contact Middle Name: %s]\n[TIAA-CREF participant: Y]\n[INAW:%s]\n[Freetext Subject:%s]\n  ";

	/**
	 * Ten slots: body, formatted date, header id, thread id, subject, email, first, last and
	 * middle name, and service type last.
	 */
	private static final String bodyStringSendReply = "%s\n ----------- Original Message From %s----------- \n\n\n%s"
			+ " \n\n\n[THREAD ID:%s]\n[Subject:%s]\n[Email: %s]\n"
			+ "[Contact First Name: %s]\n[Contact Last Name: %s]\n[Contact Middle Name: %s]\n[TIAA-CREF participant: Y]\n[INAW:%s]\n";

	private String body;
	/**
	 * The formatted text sent as the body on both the JSON and the SMTP paths. Only the create
	 * methods assign it, so it is null until one of them has run.
	 */
	private String customMessageBody;
	/**
	 * Filled as a side effect of getAllAdvisorIdSans. It is null until createOriginalMessageBody
	 * has run with a non-empty id.
	 */
	private ArrayList<String> mCCAdvisorIds;
	private String fromLine;
	private String messageId;
	private String originalMesageId;
	private String originalMessageBody;
	private String productLine;

	/**
	 * getServiceType prefers this enum when it is non-null. setServiceType clears it so that the
	 * free-text string is used instead.
	 */
	private ServiceType serviceType;
	private String serviceTypeString;

	private String subject;
	private String toLine;
	private MessageType type;

	private boolean areAdvisorsAvailable()
	{
		if (!NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getAdvisorsTeam()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Converts from racfid to ArrayList<EmailId>
	 * 
	 * @param racfIdArray
	 * @return
	 */
	private ArrayList<String> convertToEmailList(ArrayList<String> racfIdArray)
	{
		ArrayList<String> resultArray = new ArrayList<String>();
		if (racfIdArray == null || TiaaCrefDataHandler.getInstance().getAdvisorsTeam() == null)
		{
			return resultArray;
		}
		// Every id is matched case-insensitively against every advisor on the team, and advisors
		// whose email fails isValidEmail are skipped. Emails come out in the order of the input
		// ids, and a duplicated id gives a duplicated email.
		for (String racfId : racfIdArray)
		{
			for (Advisor advisor : TiaaCrefDataHandler.getInstance().getAdvisorsTeam())
			{
				if (advisor.getRacfId().equalsIgnoreCase(racfId) && AdvisoryUtility.isValidEmail(advisor))
				{
					resultArray.add(advisor.getEmail());
				}
			}
		}
		return resultArray;
	}

	/**
	 * returns all the advisor from the CCAdvisor list which are not the primary
	 * 
	 * @param advisorId
	 * @return
	 */
	private ArrayList<String> getAllAdvisorIdSans(String advisorId)
	{
		// Drops the primary from the CC advisor list by a case-insensitive id compare. For
		// example, a primary of "ab12" with a full list of [AB12, cd34] gives [cd34].
		ArrayList<Advisor> fullList = this.getCCAdvisors(this.getAdvisorFromRacfid(advisorId));
		ArrayList<String> advisorIdList = new ArrayList<String>();
		if (fullList.size() > 0)
		{
			for (int i = 0; i < fullList.size(); i++)
			{
				if (fullList.get(i).getRacfId().compareToIgnoreCase(advisorId) != 0)
				{
					advisorIdList.add(fullList.get(i).getRacfId());
				}
			}
		}
		// Stored so that populateEmailObject can turn these ids into CC addresses.
		mCCAdvisorIds = advisorIdList;
		return advisorIdList;
	}

	private String getServiceType()
	{
		// The enum wins, then the stored string, and otherwise "" is returned, so callers never
		// receive null.
		if (serviceType == null)
		{
			if (!NullChecker.isNullOrEmpty(serviceTypeString))
			{
				return serviceTypeString;
			}
			else
			{
				return "";
			}
		}
		return serviceType.getTypeString();
	}

	private Email populateEmailObject()
	{
		GlobalConfigs globalConfigs = TiaaCrefDataHandler.getInstance().getGlobalConfigs();
		Email email = new Email();

		email.setToAddress(getToEmail(globalConfigs));
		email.setFromAddress("messagecenter@company.example");
		// Replies to the message go to the participant's fromLine, while the sender address stays
		// fixed.
		email.setEmailReplyTo(getFromLine());
		// With no service type, the subject is just the "CLIENT REQUEST: " prefix.
		email.setSubject("CLIENT REQUEST: " + getServiceType());
		email.setMessage(customMessageBody);

		ArrayList<String> ccEmailList = new ArrayList<String>();
		ArrayList<String> ccEmailListAdvisors;
		// A configured SMTP CC list replaces the advisor CCs entirely. It is split on commas
		// without trimming, so "a,b" gives [a, b] but "a, b" gives [a, " b"].
		String sMTPcc = globalConfigs.getSMTPCC();
		if (!NullChecker.isNullOrEmpty(sMTPcc))
		{
			ccEmailListAdvisors = new ArrayList<String>(Arrays.asList(sMTPcc.split(",")));
		}
		else
		{
			// The fallback uses the ids recorded by createOriginalMessageBody. convertToEmailList
			// turns null into an empty list.
			ccEmailListAdvisors = convertToEmailList(getCCAdvisorIds());
		}
		if (ccEmailListAdvisors != null && ccEmailListAdvisors.size() > 0)
		{
			for (String ccRecipient : ccEmailListAdvisors)
			{
				ccEmailList.add(ccRecipient);
			}
		}
		email.setCcEmailList(ccEmailList);

		return email;
	}

	public String buildPostMessageBody() throws JSONException
	{
		// Nests the message as resp.communications.secureMessages[0], with a single element at
		// index 0.
		JSONObject objects = new JSONObject();
		JSONObject resp = new JSONObject();
		objects.put("resp", resp);
		JSONObject communications = new JSONObject();
		resp.put("communications", communications);
		JSONArray secureMessages = new JSONArray();
		communications.put("secureMessages", secureMessages);
		JSONObject mailMessage = new JSONObject();
		secureMessages.put(0, mailMessage);

		if (!NullChecker.isNullOrEmpty(this.toLine))
		{
			mailMessage.put("toLine", this.toLine);
		}
		else
		{
			mailMessage.put("toLine", DEFAULT_TO_TIAA);
		}
		mailMessage.put("productLine", this.productLine);
		// The placeholder is written back into the field, so getSubject afterwards returns "(No
		// Subject)".
		if (NullChecker.isNullOrEmpty(subject))
		{
			subject = NO_SUBJECT;
		}
		mailMessage.put("subject", subject);
		if (!NullChecker.isNullOrEmpty(getServiceType()))
		{
			mailMessage.put("serviceType", getServiceType());
		}
		mailMessage.put("fromLine", fromLine);
		// setType must have been called first, because type.toString() is invoked directly. It
		// yields a wire string such as "New-Draft".
		mailMessage.put("type", type.toString());
		mailMessage.put("body", customMessageBody);

		// A reply carries the original id and body. A new message carries the owner tags from
		// createOriginalMessageBody only when an advisor team is loaded.
		if (!NullChecker.isNullOrEmpty(this.originalMesageId))
		{
			mailMessage.put("originalMessageId", this.originalMesageId);
			mailMessage.put("originalMessageBody", this.originalMessageBody);
		}
		else
		{
			if (areAdvisorsAvailable())
			{
				mailMessage.put("originalMessageBody", this.originalMessageBody);
			}
		}

		// The message id is added only when setMessageId supplied one.
		if (!NullChecker.isNullOrEmpty(messageId))
		{
			mailMessage.put("messageId", messageId);
		}

		return objects.toString();
	}

	public String buildPostSMTPMessageBody() throws JSONException
	{
		Email email = populateEmailObject();
		// emailToString comes from SMTPBase.
		return emailToString(email);
	}

	public MailMessageContract createCustomDraftReplyMessageBody(SecureMessage messageRequested)
	{
		// A null request leaves customMessageBody as it was.
		if (messageRequested == null)
		{
			return this;
		}
		// The requested message's id fills the thread id slot.
		customMessageBody = String.format(bodyStringDraftReply, body, messageRequested.getMessageId(), getServiceType(), subject);
		return this;
	}

	public MailMessageContract createCustomMessageBody()
	{
		ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
		// Without participant info, customMessageBody is left unchanged.
		if (participantInfo == null)
		{
			return this;
		}
		if (NullChecker.isNullOrEmpty(getServiceType()))
		{
			// Removing the INAW line also removes one slot, so six arguments are passed. For
			// example, an empty service type ends the text with "[Freetext Subject:<subject>]" and
			// no INAW line.
			customMessageBody = String.format(bodyString.replace("[INAW:%s]\n", ""), body, participantInfo.getPrimaryEmailId(),
					participantInfo.getFirstName(), participantInfo.getLastName(), participantInfo.getMiddleName(), subject);
		}
		else
		{
			customMessageBody = String.format(bodyString, body, participantInfo.getPrimaryEmailId(), participantInfo.getFirstName(),
					participantInfo.getLastName(), participantInfo.getMiddleName(), getServiceType(), subject);
		}
		return this;
	}

	public MailMessageContract createCustomSendReplyFromDraftMessageBody(SecureMessage messageRequested, String headerId)
	{
		ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
		// Unlike the other create methods, this one has no null checks: messageRequested and
		// participant info must both be present. The created time is reformatted from
		// "yyyy-MM-dd'T'hh:mm:ss" to "MM/dd/yyyy hh:mm a", placed after "Original Message From",
		// and followed by headerId.
		customMessageBody = String.format(bodyStringSendFromDraftReply, body,
				DateUtils.getStringDate(messageRequested.getCreatedDateTime(), new java.text.SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",
						java.util.Locale.US), new SimpleDateFormat("MM/dd/yyyy hh:mm a", java.util.Locale.US), true),
				headerId, participantInfo.getPrimaryEmailId(), participantInfo.getFirstName(), participantInfo.getLastName(),
				participantInfo.getMiddleName(), getServiceType(), subject);
		return this;
	}

	public MailMessageContract createCustomSendReplyMessageBody(SecureMessage messageRequested, String headerId)
	{
		ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
		// Uses the same date conversion as the draft variant, but adds the message id as thread id
		// and the subject before the contact lines, with the service type last.
		customMessageBody = String.format(bodyStringSendReply, body,
				DateUtils.getStringDate(messageRequested.getCreatedDateTime(), new java.text.SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",
						java.util.Locale.US), new SimpleDateFormat("MM/dd/yyyy hh:mm a", java.util.Locale.US), true),
				headerId, messageRequested.getMessageId(), subject, participantInfo.getPrimaryEmailId(), participantInfo.getFirstName(),
				participantInfo.getLastName(), participantInfo.getMiddleName(), getServiceType());
		return this;
	}

	@SuppressLint("DefaultLocale")
	public MailMessageContract createOriginalMessageBody(String primaryId)
	{
		if (!NullChecker.isNullOrEmpty(primaryId))
		{
			// Other owners are numbered from 1. For example, "ab12" with others [cd34, ef56] gives
			// "[Primary Owner:ab12] [Other Owner1:cd34] [Other Owner2:ef56]".
			originalMessageBody = String.format("[Primary Owner:%s]", primaryId);
			ArrayList<String> allAdvisorList = getAllAdvisorIdSans(primaryId);
			for (int i = 0; i < allAdvisorList.size(); i++)
			{
				originalMessageBody = originalMessageBody + String.format(" [Other Owner%d:%s]", i + 1, (allAdvisorList.get(i)));
			}
		}
		else
		{
			// An empty id clears the tags and leaves mCCAdvisorIds untouched.
			originalMessageBody = "";
		}
		return this;
	}

	/**
	 * @return the body
	 */
	public String getBody()
	{
		return body;
	}

	public ArrayList<String> getCCAdvisorIds()
	{
		return mCCAdvisorIds;
	}

	/**
	 * @return the fromLine
	 */
	public String getFromLine()
	{
		return fromLine;
	}

	/**
	 * @return the subject
	 */
	public String getSubject()
	{
		return subject;
	}

	public String getToEmail(GlobalConfigs globalConfigs)
	{
		String toEmail = "";
		// A configured SMTP To address overrides everything. Otherwise toLine is used, or the
		// default when it is empty. Any of the three default recipient names, compared
		// case-insensitively, is swapped for the environment's SMTP email. For example, an empty
		// toLine becomes the default and then the environment address, while "someone" is returned
		// as is.
		if (!NullChecker.isNullOrEmpty(globalConfigs.getSMTPTo()))
		{
			toEmail = globalConfigs.getSMTPTo();
		}
		else
		{
			toEmail = NullChecker.isNullOrEmpty(getToLine()) ? DEFAULT_TO_TIAA : getToLine();
			if (toEmail.equalsIgnoreCase("TIAA CREF") || toEmail.equalsIgnoreCase("TIAA-CREF") || toEmail.equalsIgnoreCase("TIAA"))
			{
				toEmail = globalConfigs.getEnvironment().getSmtpEmail();
			}
		}
		return toEmail;
	}

	/**
	 * @return the toLine
	 */
	public String getToLine()
	{
		return this.toLine;
	}

	/**
	 * @return the type
	 */
	public MessageType getType()
	{
		return type;
	}

	/**
	 * Does nothing, so no response data is ever read into this object.
	 */
	@Override
	public void parseAndpopulate(String data) throws Exception
	{

	}

	/**
	 * @param body
	 *            the body to set
	 */
	public MailMessageContract setBody(String body)
	{
		// customMessageBody is not rebuilt here. Call a create method after changing the body.
		this.body = body;
		return this;
	}

	/**
	 * @param fromLine
	 *            the fromLine to set
	 */
	public MailMessageContract setFromLine(String fromLine)
	{
		this.fromLine = fromLine;
		return this;
	}

	/**
	 * @param messageId
	 *            the messageId to set
	 */
	public MailMessageContract setMessageId(String messageId)
	{
		this.messageId = messageId;
		return this;
	}

	/**
	 * @param originalMesageId
	 *            the originalMesageId to set if it is a reply
	 */
	public void setOriginalMesageId(String originalMesageId)
	{
		// A non-empty id switches buildPostMessageBody into reply mode. Unlike the other setters,
		// this one returns void and cannot be chained.
		this.originalMesageId = originalMesageId;

	}

	/**
	 * @param originalMessageBody
	 *            the originalMessageBody to set
	 */
	public MailMessageContract setOriginalMessageBody(String originalMessageBody)
	{
		this.originalMessageBody = originalMessageBody;
		return this;
	}

	/**
	 * @param productLine
	 *            the productLine to set
	 */
	public MailMessageContract setProductLine(String productLine)
	{
		this.productLine = productLine;
		return this;
	}

	/**
	 * @param serviceType
	 *            the serviceType to set
	 */
	public MailMessageContract setServiceType(String serviceType)
	{
		// Clearing the enum makes getServiceType return this string.
		this.serviceType = null;
		this.serviceTypeString = serviceType;
		return this;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public MailMessageContract setSubject(String subject)
	{
		this.subject = subject;
		return this;
	}

	/**
	 * @param toLine
	 *            the toLine to set
	 */
	public MailMessageContract setToLine(String toLine)
	{
		this.toLine = toLine;
		return this;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public MailMessageContract setType(MessageType type)
	{
		this.type = type;
		return this;
	}

	public enum ServiceType
	{
		/**
		 * These display strings become the service type text in the subject and in the INAW slot.
		 */
		UPDATE("Updating My Account or Profile"), PENDING_STATUS("The Status of a Pending Request"), MONEY("Managing or Moving Money"), FORM(
				"Finding or Completing a Form"), TECHNICAL("Website Support"), LIFE_EVENTS("Divorce, Survivor Benefits, or Other Life Events"), LIFE_INSURANCE(
				"A New Life Insurance Policy"), LIFE_INSURANCE_SERVICES("Life Insurance Service and Billing"), ATA_PRODUCTS(
				"After-Tax Annuity Products"), BROKERAGE_MF_COLLEGE("Brokerage, Retail Mutual Funds, or College Savings Products"), GENERAL(
				"General Questions"), FEEDBACK("Feedback or Suggestions");

		private String typeString;

		private ServiceType(String type)
		{
			typeString = type;
		}

		public String getTypeString()
		{
			return typeString;
		}

		@Override
		public String toString()
		{
			return typeString;
		}
	};
}
