/*
 * Carries one alert: keys and group identifiers, display text (subject, body, legal), descriptive
 * strings and three calendar dates. It has no behaviour of its own; each accessor reads or
 * replaces a single field, and Notification holds a list of these.
 */
package org.garmenex.irest.model.business.communications;

import java.io.Serializable;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The class is Cloneable but does not override clone, so a copy comes from Object.clone, which
 * copies field references; a clone therefore shares its XMLGregorianCalendar objects with the
 * source.
 */
public class Alert implements Serializable, Cloneable {

	private String actionType;
	private String alertKey;
	private String body;
	private String category;
	private String contentId;
	/**
	 * displayDate, startDate and endDate are independent of each other. Nothing here checks that
	 * startDate comes before endDate or that displayDate falls between them, and any of them may
	 * be null.
	 */
	private XMLGregorianCalendar displayDate;
	private XMLGregorianCalendar endDate;
	private String groupDescription;
	private String groupId;
	private String groupName;
	private String groupTypeName;
	private String legal;
	/**
	 * messageType, priority, statusName and the other descriptors are free strings, and no fixed
	 * set of values is enforced here.
	 */
	private String messageType;
	private String partyId;
	private String priority;
	private XMLGregorianCalendar startDate;
	private String statusName;
	private String subject;
	private String targetType;

	public String getActionType() {
		return actionType;
	}

	public String getAlertKey() {
		return alertKey;
	}

	public String getBody() {
		return body;
	}

	public String getCategory() {
		return category;
	}

	public String getContentId() {
		return contentId;
	}

	public XMLGregorianCalendar getDisplayDate() {
		return displayDate;
	}

	public XMLGregorianCalendar getEndDate() {
		return endDate;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupTypeName() {
		return groupTypeName;
	}

	public String getLegal() {
		return legal;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getPartyId() {
		return partyId;
	}

	public String getPriority() {
		return priority;
	}

	public XMLGregorianCalendar getStartDate() {
		return startDate;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getSubject() {
		return subject;
	}

	public String getTargetType() {
		return targetType;
	}

	/**
	 * Every setter assigns its final parameter directly, with no trimming, null check or
	 * validation, so callers are responsible for the correctness of each value.
	 */
	public void setActionType(final String actionType) {
		this.actionType = actionType;
	}

	public void setAlertKey(final String alertKey) {
		this.alertKey = alertKey;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	public void setCategory(final String category) {
		this.category = category;
	}

	public void setContentId(final String contentId) {
		this.contentId = contentId;
	}

	/**
	 * The caller's calendar is stored as given, so later changes to that object also change this
	 * alert's displayDate.
	 */
	public void setDisplayDate(final XMLGregorianCalendar displayDate) {
		this.displayDate = displayDate;
	}

	public void setEndDate(final XMLGregorianCalendar endDate) {
		this.endDate = endDate;
	}

	public void setGroupDescription(final String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public void setGroupId(final String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	public void setGroupTypeName(final String groupTypeName) {
		this.groupTypeName = groupTypeName;
	}

	public void setLegal(final String legal) {
		this.legal = legal;
	}

	public void setMessageType(final String messageType) {
		this.messageType = messageType;
	}

	public void setPartyId(final String partyId) {
		this.partyId = partyId;
	}

	public void setPriority(final String priority) {
		this.priority = priority;
	}

	public void setStartDate(final XMLGregorianCalendar startDate) {
		this.startDate = startDate;
	}

	public void setStatusName(final String statusName) {
		this.statusName = statusName;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public void setTargetType(final String targetType) {
		this.targetType = targetType;
	}
}
