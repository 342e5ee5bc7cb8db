/*
 * Adapts a secure message, a notification or a shared file into one list row with a subject,
 * sender, date, read state, optional preview text and attachment marker, and keeps the source
 * object so callers can reach it again. Each constructor fills the row from its source and returns
 * early on null, which leaves the defaults (read, no type, no date); compareTo orders rows newest
 * first, with subject as the tie-breaker.
 */
package com.mobile.tiaa.cref.model;

import android.support.annotation.NonNull;
import android.text.Html;

import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.StringUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("unused")
public class CommunicationsAllMessages implements Comparable<CommunicationsAllMessages> {

    private Date mDate;
    /**
     * Starts true, so each constructor only needs to clear it when its source reports the item as
     * new.
     */
    private boolean isRead = true;
    private String mFrom;
    private boolean mIsEmpty;
    /**
     * The SecureMessage, Notification or SharedFile the row was built from; getType tells which
     * class to cast it to.
     */
    private Object mOriginal;
    private String mPreviewBody;
    private String mSubject;
    private CommunicationsType mType;
    private boolean mHasAttachment;

    public CommunicationsAllMessages() {

    }

    /**
     * CommunicationsAllMessages
     *
     * @param secureMessage SecureMessage
     */
    public CommunicationsAllMessages(final SecureMessage secureMessage) {
        if (secureMessage == null) {
            return;
        }

        setIsEmpty(false);
        setFrom(secureMessage.getFromLine());
        String subject = secureMessage.getSubject();

        // With a service type the subject is prefixed: for type "Tax", "RE: Form" becomes "RE:
        // Tax:  Form" (replace acts on every "RE:"), while "Form" becomes "Tax: Form".
        if (!NullChecker.isNullOrEmpty(secureMessage.getServiceType())) {
            if (!NullChecker.isNullOrEmpty(subject)
                    && subject.length() > 3
                    && subject.substring(0, 3).contains("RE:")) {
                subject = subject.replace("RE:", "RE: " + secureMessage.getServiceType() + ": ");

            } else {
                subject = secureMessage.getServiceType() + ": " + subject;
            }
        }

	    if (secureMessage.isAttachmentFlag()) {
		    setHasAttachment(true);
	    }

        setSubject(subject);
        setType(CommunicationsType.MESSAGE);
        setOriginal(secureMessage);
	    if (secureMessage.isNewFlag()) {
			setIsRead(false);
	    }

        // createdDateTime is parsed as local time without a zone; how a value that does not match
        // is handled depends on DateUtils.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        final String dateString = secureMessage.getCreatedDateTime();
        final Date date = DateUtils.getDateFromString(dateString, formatter);
        setDate(date);
    }

    /**
     * CommunicationsAllMessages
     *
     * @param notification Notification
     */
    public CommunicationsAllMessages(final Notification notification) {
        if (notification == null) {
            return;
        }

        setIsEmpty(false);
        setSubject(notification.getSubject());
        setType(CommunicationsType.NOTIFICATION);
        setOriginal(notification);
        setFrom(notification.getCategory());
        if (!NullChecker.isNullOrEmpty(notification.getGroupDescription())) {
            // The group description is passed through StringUtils.replaceAscii and then
            // Html.fromHtml, which strips the markup so only plain text remains in the preview.
            String previewBody = Html.fromHtml(StringUtils.replaceAscii(notification.getGroupDescription())).toString();
            setPreviewBody(previewBody);
        }
	    if (Utils.isNotificationNew(notification)) {
			setIsRead(false);
	    }
        setDate(notification.getStartDate());
    }

    /**
     * CommunicationsAllMessages
     *
     * @param sharedFile SharedFile
     */
    public CommunicationsAllMessages(final SharedFile sharedFile) {
        if (sharedFile == null) {
            return;
        }

        setIsEmpty(false);
        String subject = sharedFile.getName();
        // The type is appended in lower case, e.g. name "report" with type "PDF" gives "report
        // (pdf)".
        if (!NullChecker.isNullOrEmpty(sharedFile.getType())) {
            subject = subject + " (" + sharedFile.getType().toLowerCase() + ")";
        }
        setSubject(subject);
        setType(CommunicationsType.SHARED_FILE);
        setOriginal(sharedFile);
        // Sender and date both come from the file's createdBy record.
        setFrom(sharedFile.getCreatedBy().getActionByName());
	    if (Utils.isSharedFileNew(sharedFile)) {
			setIsRead(false);
	    }

        if(sharedFile.getSubmittedInd()&&!NullChecker.isNullOrEmpty(sharedFile.getSubmittedTime())) {

            // submittedTime is read as milliseconds since the epoch and Long.parseLong throws
            // NumberFormatException if it is not numeric; the time is shown in the device's
            // default time zone with a 12-hour clock.
            long dateTime = Long.parseLong(sharedFile.getSubmittedTime());
            Date submitDate = new Date(dateTime);

            SimpleDateFormat sdf= new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
            String submittedDateTime = sdf.format(submitDate);

            String message = "Submitted for processing on "+submittedDateTime;
            setPreviewBody(message);
        }
        setDate(sharedFile.getCreatedBy().getActionDate());
    }

    @Override
    public int compareTo(@NonNull final CommunicationsAllMessages communicationsAllMessages) {
        // The argument's date is compared with this one, reversing the natural order so later
        // dates sort first.
        int compareResult = communicationsAllMessages.getDate().compareTo(getDate());
        if (compareResult == 0) {
            // On equal dates a row with a null or empty subject sorts before the other row, and
            // otherwise subjects are compared in ascending String order.
            if (NullChecker.isNullOrEmpty(getSubject())) {
                return -1;
            }
            if (NullChecker.isNullOrEmpty(communicationsAllMessages.getSubject())) {
                return 1;
            }
            return getSubject().compareTo(communicationsAllMessages.getSubject());
        }
        return compareResult;
    }

    public Date getDate() {
        return mDate;
    }

    public String getFrom() {
        return mFrom;
    }

    public Object getOriginal() {
        return mOriginal;
    }

    public String getPreviewBody() {
        return mPreviewBody;
    }

    public String getSubject() {
        return mSubject;
    }

    public CommunicationsType getType() {
        return mType;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public boolean isHasAttachment() {
        return mHasAttachment;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setDate(final Date date) {
        this.mDate = date;
    }

    public void setFrom(final String from) {
        this.mFrom = from;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.mHasAttachment = hasAttachment;
    }

    public void setIsEmpty(final boolean isEmpty) {
        this.mIsEmpty = isEmpty;
    }

    public void setIsRead(final boolean read) {
        this.isRead = read;
    }

    public void setOriginal(final Object original) {
        this.mOriginal = original;
    }

    public void setPreviewBody(final String previewBody) {
        this.mPreviewBody = previewBody;
    }

    public void setSubject(final String subject) {
        this.mSubject = subject;
    }

    public void setType(final CommunicationsType type) {
        this.mType = type;
    }
}
