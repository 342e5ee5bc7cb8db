/*
 * Lists the actions that can be applied to a notification. Each has a display label and, for some,
 * the notification status or action-type name it maps to; the rest have null. getFromString finds
 * an action by its label, ignoring case, and returns null when nothing matches.
 */
package com.mobile.tiaa.cref.model;

public enum MoveTo {
    READ("Read", Notification.Status.READ.getStatus()),
    MOVE_FILE("Move File", null),
    SUBMIT_FOR_PROCESSING("Submit for Processing", null),
    UNREAD("Unread", Notification.Status.UNREAD.getStatus()),
    ARCHIVE("Archive", null),
    DELETE("Delete", Notification.ActionType.MARKEDFORDELETION.getEnumName()),
	DELETE_PERM("Deleted", Notification.ActionType.DELETED.getEnumName()),
	RENAME("Rename",null),
	FAVORE("Favorite",null),
	RESTORE("Restore",Notification.ActionType.NEW.getEnumName());

    /**
     * The constructor replaces both initial values, so the mapped name is null for the actions
     * built with null.
     */
    private String mMoveToString="";
    private String mNotificationMoveTo="";

    MoveTo (String moveTo, String notificationMoveTo) {
        mMoveToString = moveTo;
        mNotificationMoveTo = notificationMoveTo;
    }

    public String getMoveToString() {
        return mMoveToString;
    }

    public String getNotificationMoveTo() {
        return mNotificationMoveTo;
    }

    public static MoveTo getFromString(String text) {
        for (MoveTo b : MoveTo.values()) {
            if (b.getMoveToString().equalsIgnoreCase(text)) {
                return b;
            }
        }
        return null;
    }
}
