package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.NullChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One attachment entry of a secure message. Every field is kept as the raw string from JSON.
 */
public class SecureMessageAttachment {
	
	public static final String JSON_PARSER_ATTACHMENT_ID = "attachmentId";
	private String mAttachmentId;
	
	public static final String JSON_PARSER_FILE_EXTENSION = "fileExtension";
	private String mFileExtension;
	
	public static final String JSON_PARSER_FILE_NAME = "fileName";
	private String mFileName;
	
	public static final String JSON_PARSER_FILE_SIZE = "fileSize";
	private String mFileSize;
	
	public SecureMessageAttachment() {
		
	}
	
	/**
	 * The argument must not be null. Missing keys leave their fields null.
	 */
	public SecureMessageAttachment(JSONObject json) throws JSONException {
		if (json.has(JSON_PARSER_ATTACHMENT_ID)) 
			setAttachmentId(json.getString(JSON_PARSER_ATTACHMENT_ID));
		
		if (json.has(JSON_PARSER_FILE_EXTENSION)) 
			setFileExtension(json.getString(JSON_PARSER_FILE_EXTENSION));
		
		if (json.has(JSON_PARSER_FILE_NAME)) 
			setFileName(json.getString(JSON_PARSER_FILE_NAME));
		
		if (json.has(JSON_PARSER_FILE_SIZE)) 
			setFileSize(json.getString(JSON_PARSER_FILE_SIZE));
	}
	
	/**
	 * @return the attachmentId
	 */
	public String getAttachmentId() {
		return mAttachmentId;
	}

	/**
	 * @return the fileExtension
	 */
	public String getFileExtension() {
		return mFileExtension;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * @return the fileSize
	 */
	public String getFileSize() {
		return mFileSize;
	}
	
	/**
	 * Returns the file name with its extension, for example "report" and "pdf" give "report.pdf". A
	 * null name with an extension gives "null.pdf".
	 */
	public String getFullFileName() {
		String fullFileName = getFileName();
		
		// A null or empty extension adds no dot, so the bare name is returned.
		if (!NullChecker.isNullOrEmpty(getFileExtension())) {
			fullFileName += "."+getFileExtension();
		}
		
		return fullFileName;
	}

	/**
	 * @param attachmentId the attachmentId to set
	 */
	public void setAttachmentId(String attachmentId) {
		mAttachmentId = attachmentId;
	}

	/**
	 * @param fileExtension the fileExtension to set
	 */
	public void setFileExtension(String fileExtension) {
		mFileExtension = fileExtension;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(String fileSize) {
		mFileSize = fileSize;
	}
}
