/*
 * Models one secure message: from and to lines, subject, body, folder and type fields, optional
 * attachments, and fields for an original message. Every accessor reads or replaces a single
 * field, so no value is checked or derived and related fields are not kept in step. The dates are
 * mutable XMLGregorianCalendar objects held by reference.
 */
package org.garmenex.irest.model.business.communications;

import java.io.Serializable;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * As with Alert, Cloneable without an override leaves the field-by-field copy of Object.clone, so
 * a clone shares the attachments list and both calendars with the source.
 */
public class SecureMessage implements Serializable, Cloneable {

	/**
	 * attachmentFlag is a String kept apart from attachments, and setting one never updates the
	 * other. The flag can therefore indicate attachments while the list is null or empty.
	 */
	private String attachmentFlag;
	private List<Attachment> attachments;
	private String body;
	private String contentType;
	private XMLGregorianCalendar createdDateTime;
	private String folder;
	private String fromLine;
	private String messageId;
	/**
	 * newFlag is a plain String rather than a boolean, so its accepted values are whatever callers
	 * agree on.
	 */
	private String newFlag;
	/**
	 * The three original-message fields are not tied together, so originalMessageId can be set
	 * while the original body and date stay null.
	 */
	private String originalMessageBody;
	private XMLGregorianCalendar originalMessageDate;
	private String originalMessageId;
	private String productLine;
	private String serviceType;
	private String subject;
	private String toLine;
	private String type;

	public String getAttachmentFlag() {
		return attachmentFlag;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public String getBody() {
		return body;
	}

	public String getContentType() {
		return contentType;
	}

	public XMLGregorianCalendar getCreatedDateTime() {
		return createdDateTime;
	}

	public String getFolder() {
		return folder;
	}

	public String getFromLine() {
		return fromLine;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getNewFlag() {
		return newFlag;
	}

	public String getOriginalMessageBody() {
		return originalMessageBody;
	}

	public XMLGregorianCalendar getOriginalMessageDate() {
		return originalMessageDate;
	}

	public String getOriginalMessageId() {
		return originalMessageId;
	}

	public String getProductLine() {
		return productLine;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getSubject() {
		return subject;
	}

	public String getToLine() {
		return toLine;
	}

	public String getType() {
		return type;
	}

	public void setAttachmentFlag(final String attachmentFlag) {
		this.attachmentFlag = attachmentFlag;
	}

	public void setAttachments(final List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	public void setContentType(final String contentType) {
		this.contentType = contentType;
	}

	public void setCreatedDateTime(final XMLGregorianCalendar createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public void setFolder(final String folder) {
		this.folder = folder;
	}

	public void setFromLine(final String fromLine) {
		this.fromLine = fromLine;
	}

	public void setMessageId(final String messageId) {
		this.messageId = messageId;
	}

	public void setNewFlag(final String newFlag) {
		this.newFlag = newFlag;
	}

	public void setOriginalMessageBody(final String originalMessageBody) {
		this.originalMessageBody = originalMessageBody;
	}

	public void setOriginalMessageDate(final XMLGregorianCalendar originalMessageDate) {
		this.originalMessageDate = originalMessageDate;
	}

	public void setOriginalMessageId(final String originalMessageId) {
		this.originalMessageId = originalMessageId;
	}

	public void setProductLine(final String productLine) {
		this.productLine = productLine;
	}

	public void setServiceType(final String serviceType) {
		this.serviceType = serviceType;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public void setToLine(final String toLine) {
		this.toLine = toLine;
	}

	public void setType(final String type) {
		this.type = type;
	}
}
