/*
 * Bundles notifications and secure messages with three unread counters. The counters are set
 * separately from the lists, so messagesUnreadCount is not derived from secureMessages and may not
 * match it. A null Integer means no count was supplied, which is different from zero.
 */
package org.garmenex.irest.model.business.communications;

import java.io.Serializable;
import java.util.List;

public class Communications implements Serializable, Cloneable {

	private Integer messagesUnreadCount;
	private List<Notification> notifications;
	private Integer notificationsUnreadCount;
	private List<SecureMessage> secureMessages;
	/**
	 * No list of shared files exists here; sharedFilesUnreadCount is their only trace in this
	 * object.
	 */
	private Integer sharedFilesUnreadCount;

	public Integer getMessagesUnreadCount() {
		return messagesUnreadCount;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}

	public Integer getNotificationsUnreadCount() {
		return notificationsUnreadCount;
	}

	public List<SecureMessage> getSecureMessages() {
		return secureMessages;
	}

	public Integer getSharedFilesUnreadCount() {
		return sharedFilesUnreadCount;
	}

	public void setMessagesUnreadCount(final Integer messagesUnreadCount) {
		this.messagesUnreadCount = messagesUnreadCount;
	}

	public void setNotifications(final List<Notification> notifications) {
		this.notifications = notifications;
	}

	public void setNotificationsUnreadCount(final Integer notificationsUnreadCount) {
		this.notificationsUnreadCount = notificationsUnreadCount;
	}

	public void setSecureMessages(final List<SecureMessage> secureMessages) {
		this.secureMessages = secureMessages;
	}

	public void setSharedFilesUnreadCount(final Integer sharedFilesUnreadCount) {
		this.sharedFilesUnreadCount = sharedFilesUnreadCount;
	}
}
