/*
 * Holds one secure message read from JSON and works out which folder it belongs in. The JSONObject
 * constructor and parseAndpopulate both feed parseThis, which copies each key that is present into
 * its field through the setters and leaves absent fields untouched. parseAndpopulate first walks
 * the resp, communications and secureMessages envelope to reach the message. Yes/no keys become
 * booleans by matching "Y", the type label becomes a Type constant, and attachments become
 * SecureMessageAttachment objects. getFolderType derives a FolderType from the folder name or,
 * failing that, from the type, caches it, and may clear the new flag as it does so.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecureMessage implements ServiceContract {
	
	private static final String JSON_PARSER_ATTACHMENTS = "attachments";
	/**
	 * Stays null until a parsed attachments array holds at least one entry, so callers must check
	 * for null before iterating.
	 */
	private ArrayList<SecureMessageAttachment> mAttachments;
	
	private static final String JSON_PARSER_ATTACHMENT_FLAG = "attachmentFlag";
	private boolean mAttachmentFlag;
	
	private static final String JSON_PARSER_BODY = "body";
	private String mBody;
	
	private static final String JSON_PARSER_CREATED_AT = "createdDateTime";
	private String mCreatedDateTime;
	
	private static final String JSON_PARSER_FOLDER = "folder";
	private String mFolder;
	
	private static final String JSON_PARSER_FROM_LINE = "fromLine";
	private String mFromLine;
	
	private static final String JSON_PARSER_TO_LINE = "toLine";
	private String mToLine;
	
	private static final String JSON_PARSER_MESSAGE_ID = "messageId";
	private String mMessageId;
	
	private static final String JSON_PARSER_ORIGINAL_MESSAGE_BODY = "originalMessageBody";
	private String mOriginalMessageBody;
	
	private static final String JSON_PARSER_ORIGINAL_MESSAGE_DATE = "originalMessageDate";
	private String mOriginalMessageDate;
	
	private static final String JSON_PARSER_ORIGINAL_MESSAGE_ID = "originalMessageId";
	private String mOriginalMessageId;
	
	private static final String JSON_PARSER_PRODUCT_LINE = "productLine";
	private String mProductLine;
	
	/**
	 * Envelope keys read only by parseAndpopulate to reach the message array; parseThis never sees
	 * them.
	 */
	private static final String JSON_PARSER_RESPONSE = "resp";
	private static final String JSON_PARSER_COMMUNICATIONS = "communications";
	private static final String JSON_PARSER_SECURE_MESSAGES = "secureMessages";
	
	private static final String JSON_PARSER_IS_NEW_FLAG = "newFlag";
	private boolean mIsNewFlag;
	
	private static final String JSON_PARSER_SERVICE_TYPE = "serviceType";
	private String mServiceType;
	
	private static final String JSON_PARSER_STATUS = "status";
	
	private static final String JSON_PARSER_SUBJECT = "subject";
	private String mSubject;
	
	private static final String JSON_PARSER_TYPE = "type";
	/**
	 * Null until a type key is parsed or a type is set; once set from a string it is never null,
	 * because unknown text falls back to NOT_FOUND.
	 */
	private Type mType;
	
	/**
	 * Cache for getFolderType; it is never read from JSON and is only set by getFolderType or
	 * setFolderType.
	 */
	private FolderType mFolderType;
	
	public static enum Type {
		EMAIL_INBOUND("Email - Inbound"),
		EMAIL_OUTBOUND("Email - Outbound"),
		EMAIL_DRAFT("Email - Draft"),
		NOT_FOUND("Not Found");
		
		private String mEmailType;
		
		Type(String emailType) {
			mEmailType = emailType;
		}
		
		public String getEmailType() {
			return mEmailType;
		}
		
		/**
		 * Matches the display label ignoring case, so "email - draft" gives EMAIL_DRAFT; null or
		 * any unlisted text gives NOT_FOUND rather than null.
		 */
		public static Type fromString(String text) {
			if (text != null) {
				for (Type b : Type.values()) {
					if (text.equalsIgnoreCase(b.mEmailType)) {
						return b;
					}
				}
			}
			return NOT_FOUND;
		}
	}
	
	public SecureMessage() {
		
	}
	
	/**
	 * Parses a single message object directly, with no envelope; a null object leaves every field
	 * at its default.
	 */
	public SecureMessage(JSONObject json) throws JSONException {
		parseThis(json);
	}
	
	/**
	 * Each key is optional and overwrites only its own field, so parsing into an existing object
	 * merges the new values over the old ones.
	 */
	private void parseThis(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) 
			return;
		
		if (jsonObject.has(JSON_PARSER_ATTACHMENT_FLAG)) 
			setAttachmentFlag(jsonObject.getString(JSON_PARSER_ATTACHMENT_FLAG));
		
		if (jsonObject.has(JSON_PARSER_CREATED_AT))
			setCreatedDateTime(jsonObject.getString(JSON_PARSER_CREATED_AT));
			
		if (jsonObject.has(JSON_PARSER_FOLDER))
			setFolder(jsonObject.getString(JSON_PARSER_FOLDER));
		
		if (jsonObject.has(JSON_PARSER_FROM_LINE))
			setFromLine(jsonObject.getString(JSON_PARSER_FROM_LINE));
		
		if (jsonObject.has(JSON_PARSER_MESSAGE_ID))
			setMessageId(jsonObject.getString(JSON_PARSER_MESSAGE_ID));
		
		if (jsonObject.has(JSON_PARSER_PRODUCT_LINE)) 
			setProductLine(jsonObject.getString(JSON_PARSER_PRODUCT_LINE));
		
		if (jsonObject.has(JSON_PARSER_SERVICE_TYPE))
			setServiceType(jsonObject.getString(JSON_PARSER_SERVICE_TYPE));
		
		if (jsonObject.has(JSON_PARSER_SUBJECT))
			setSubject(jsonObject.getString(JSON_PARSER_SUBJECT));
		
		if (jsonObject.has(JSON_PARSER_TO_LINE))
			setToLine(jsonObject.getString(JSON_PARSER_TO_LINE));
		
		// Goes through the String overload, which maps the label with Type.fromString.
		if (jsonObject.has(JSON_PARSER_TYPE)) 
			setType(jsonObject.getString(JSON_PARSER_TYPE));
		
		// Set here from JSON, but getFolderType may later force it to false for an inbound message
		// that has no folder.
		if (jsonObject.has(JSON_PARSER_IS_NEW_FLAG))
			setIsNewFlag(jsonObject.getString(JSON_PARSER_IS_NEW_FLAG));
		
		if (jsonObject.has(JSON_PARSER_BODY))
			setBody(jsonObject.getString(JSON_PARSER_BODY));
		
		if (jsonObject.has(JSON_PARSER_ORIGINAL_MESSAGE_BODY))
			setOriginalMessageBody(jsonObject.getString(JSON_PARSER_ORIGINAL_MESSAGE_BODY));
		
		if (jsonObject.has(JSON_PARSER_ORIGINAL_MESSAGE_DATE))
			setOriginalMessageDate(jsonObject.getString(JSON_PARSER_ORIGINAL_MESSAGE_DATE));
		
		if (jsonObject.has(JSON_PARSER_ORIGINAL_MESSAGE_ID))
			setOriginalMessageId(jsonObject.getString(JSON_PARSER_ORIGINAL_MESSAGE_ID));
		
		// An empty array leaves mAttachments null rather than creating an empty list. The
		// attachments given replace those held, as the full message is parsed into the object the
		// list already filled.
		if (jsonObject.has(JSON_PARSER_ATTACHMENTS)) {
			JSONArray attachmentArray = jsonObject.getJSONArray(JSON_PARSER_ATTACHMENTS);
			mAttachments = null;
			if (attachmentArray != null) {
				for (int i = 0; i < attachmentArray.length(); ++i) {
					JSONObject object = attachmentArray.getJSONObject(i);
					if (mAttachments == null) 
						mAttachments = new ArrayList<SecureMessageAttachment>();
					
					mAttachments.add(new SecureMessageAttachment(object));
				}
			}
		}
	}
	
	/**
	 * @return the attachments
	 */
	public ArrayList<SecureMessageAttachment> getAttachments() {
		return mAttachments;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return mBody;
	}

	/**
	 * @return the createdDateTime
	 */
	public String getCreatedDateTime() {
		return mCreatedDateTime;
	}

	/**
	 * @return the folder
	 */
	public String getFolder() {
		return mFolder;
	}
	
	/**
	 * The first non-null result is cached, so later setFolder or setType calls do not change it
	 * unless setFolderType replaces the cache. A null result is not cached and is recomputed on
	 * each call.
	 */
	public FolderType getFolderType() {
		if (mFolderType != null) {
			return mFolderType;
		}
		
		// With no folder name the type decides. For example, an empty folder with type
		// EMAIL_INBOUND gives SENT and also clears the new flag; NOT_FOUND or a null type gives
		// null.
		if (NullChecker.isNullOrEmpty(mFolder)) {
			if (Type.EMAIL_INBOUND == mType) {
				mFolderType = FolderType.SENT;
				setIsNewFlag(false);
			} else if (Type.EMAIL_OUTBOUND == mType) {
				mFolderType = FolderType.INBOX;
			} else if (Type.EMAIL_DRAFT == mType) {
				mFolderType = FolderType.DRAFT;
			}
		} else {
			// Only Deleted and Archive, in any case, are recognised; any other folder name returns
			// null even when a type is set.
			if (mFolder.equalsIgnoreCase("Deleted")) {
				mFolderType = FolderType.TRASH;
			} else if (mFolder.equalsIgnoreCase("Archive")) {
				mFolderType = FolderType.ARCHIVE;
			}
		}
		
		return mFolderType;
	}

	/**
	 * @return the fromLine
	 */
	public String getFromLine() {
		return mFromLine;
	}

	/**
	 * @return the messageId
	 */
	public String getMessageId() {
		return mMessageId;
	}

	/**
	 * @return the originalMessageBody
	 */
	public String getOriginalMessageBody() {
		return mOriginalMessageBody;
	}

	/**
	 * @return the originalMessageDate
	 */
	public String getOriginalMessageDate() {
		return mOriginalMessageDate;
	}

	/**
	 * @return the originalMessageId
	 */
	public String getOriginalMessageId() {
		return mOriginalMessageId;
	}

	/**
	 * @return the productLine
	 */
	public String getProductLine() {
		return mProductLine;
	}

	/**
	 * @return the serviceType
	 */
	public String getServiceType() {
		return mServiceType;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return mSubject;
	}

	/**
	 * @return the toLine
	 */
	public String getToLine() {
		return mToLine;
	}

	/**
	 * @return the type
	 */
	public Type getType() {
		return mType;
	}

	/**
	 * @return the attachmentFlag
	 */
	public boolean isAttachmentFlag() {
		return mAttachmentFlag;
	}

	/**
	 * @return the isNewFlag
	 */
	public boolean isNewFlag() {
		return mIsNewFlag;
	}

	/**
	 * Malformed text throws from the JSONObject constructor. A missing level or an empty
	 * secureMessages array returns without changing any field.
	 */
	@Override
	public void parseAndpopulate(String jsonText) throws Exception {		
		JSONObject jsonObject = new JSONObject(jsonText);
		
        if(jsonObject.has(JSON_PARSER_RESPONSE)) {
        	JSONObject responseObject = jsonObject.getJSONObject(JSON_PARSER_RESPONSE);
        	if (responseObject.has(JSON_PARSER_COMMUNICATIONS)) {
        		JSONObject commObject = responseObject.getJSONObject(JSON_PARSER_COMMUNICATIONS);
        		if (commObject.has(JSON_PARSER_SECURE_MESSAGES)) {
        			JSONArray array = commObject.getJSONArray(JSON_PARSER_SECURE_MESSAGES);
					if (array.length() >= 1) {
						// Hardcode to get the first item if it exist
						JSONObject innerJsonObject = array.getJSONObject(0);
						parseThis(innerJsonObject);
					}
        		}
        	}
        }
	}
	
	/**
	 * @param attachmentFlag the attachmentFlag to set
	 */
	public void setAttachmentFlag(String attachmentFlag) {
		// Only "Y" in any case gives true, so "y" is true and "N" or "" is false. The argument
		// must not be null, since equalsIgnoreCase is called on it.
		mAttachmentFlag = attachmentFlag.equalsIgnoreCase("Y");
	}

	/**
	 * @param attachments the attachments to set
	 */
	public void setAttachments(ArrayList<SecureMessageAttachment> attachments) {
		mAttachments = attachments;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		mBody = body;
	}

	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(String createdDateTime) {
		mCreatedDateTime = createdDateTime;
	}

	/**
	 * @param folder the folder to set
	 */
	public void setFolder(String folder) {
		mFolder = folder;
	}
	
	/**
	 * Replaces the cache read by getFolderType, overriding whatever it would derive; passing null
	 * makes the next call derive the type again.
	 */
	public void setFolderType(FolderType folderType) {
		mFolderType = folderType;
	}

	/**
	 * @param fromLine the fromLine to set
	 */
	public void setFromLine(String fromLine) {
		mFromLine = fromLine;
	}

	/**
	 * @param isNewFlag the isNewFlag to set
	 */
	public void setIsNewFlag(String isNewFlag) {
		// Follows the same "Y" rule as setAttachmentFlag; parseThis reaches this overload because
		// it passes the JSON value as a String.
		mIsNewFlag = isNewFlag.equalsIgnoreCase("Y");
	}
	
	/**
	 * @param isNewFlag the isNewFlag to set
	 */
	public void setIsNewFlag(boolean isNewFlag) {
		mIsNewFlag = isNewFlag;
	}

	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(String messageId) {
		mMessageId = messageId;
	}

	/**
	 * @param originalMessageBody the originalMessageBody to set
	 */
	public void setOriginalMessageBody(String originalMessageBody) {
		mOriginalMessageBody = originalMessageBody;
	}

	/**
	 * @param originalMessageDate the originalMessageDate to set
	 */
	public void setOriginalMessageDate(String originalMessageDate) {
		mOriginalMessageDate = originalMessageDate;
	}

	/**
	 * @param originalMessageId the originalMessageId to set
	 */
	public void setOriginalMessageId(String originalMessageId) {
		mOriginalMessageId = originalMessageId;
	}

	/**
	 * @param productLine the productLine to set
	 */
	public void setProductLine(String productLine) {
		mProductLine = productLine;
	}

	/**
	 * @param serviceType the serviceType to set
	 */
	public void setServiceType(String serviceType) {
		mServiceType = serviceType;
	}

	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		mSubject = subject;
	}

	/**
	 * @param toLine the toLine to set
	 */
	public void setToLine(String toLine) {
		mToLine = toLine;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(Type type) {
		mType = type;
	}
	
	/**
	 * Unlike setType(Type), this never stores null: unknown or null text becomes NOT_FOUND.
	 */
	public void setType(String type) {
		mType = Type.fromString(type);
	}
}
