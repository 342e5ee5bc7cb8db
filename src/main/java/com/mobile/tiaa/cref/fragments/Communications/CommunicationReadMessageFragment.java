/*
 * Shows one communications item, which is a secure message, a notification or a shared file, taken
 * from the shared data handler when the fragment is created. onCreateView binds the views, marks
 * an unread item as read through the action bar helper and calls updateView, which fills the
 * subject, sender and icons and then a body built for the item's type. onResume picks an action
 * bar layout by type and folder, and pops the back stack when the static flag from
 * setGoBackOnResume is set. Attachment taps start downloads with this fragment as the
 * FileTaskDelegate, so onDataRetrieved opens the file or shows an error dialog.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SecureMessageAttachment;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.networkconnections.FileTaskDelegate;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.nispok.snackbar.SnackbarManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements FileTaskDelegate so that downloads started from attachment taps report back to
 * onDataRetrieved; the PermissionContract callback is left empty.
 */
public class CommunicationReadMessageFragment extends BaseFragment implements FileTaskDelegate,PermissionContract {

    private TextView mSubject;
    private TextView mBody;
    private TextView mFrom;
    private TextView mTo;
    private TextView mAttachmentName;
    private TextView mAttachmentType;
    private TextView mAttachmentSize;
    private RelativeLayout mAttachmentLayout;
    private ImageView mIcon;
    private ImageView mInnerIcon;
    private ImageView mAdditionalIcon;
    private WebView mWebView;


    /**
     * Container that inflateAttachments appends one row to for each secure message attachment.
     */
    private LinearLayout mSecureMessageAttachmentLayout;

    /**
     * Kept from onCreateView so that updateView can inflate attachment rows, which means
     * updateView needs onCreateView to have run first.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Snapshot of the handler's current item taken once in onCreate; getBaseTag reads the handler
     * directly instead of this field.
     */
    private CommunicationsAllMessages mCommunicationsAllMessages;

    /**
     * Created lazily by getCommunicationsActionBarHelper, bound to the item that was current when
     * it was built.
     */
    private CommunicationsActionBarHelper mCommunicationsActionBarHelper;

    /**
     * Static like the message center's refresh flags: it is set from the submit screen opened over
     * this one, while this fragment sits in the back stack. A new read screen starts without it.
     */
    private static boolean mGoBackOnResume;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        ANALYTICS_DISABLED = true;
        // Inflate the layout for this fragment
        View v = layoutInflater.inflate(R.layout.communications_read_message_layout, container, false);

        mSubject = (TextView) v.findViewById(R.id.communications_read_subject);
        mBody = (TextView) v.findViewById(R.id.communications_read_response);
        mInnerIcon = (ImageView) v.findViewById(R.id.comm_inner_icon);
        mIcon = (ImageView) v.findViewById(R.id.comm_icon_image);
        mFrom = (TextView) v.findViewById(R.id.communications_read_from);
        mTo = (TextView) v.findViewById(R.id.communications_read_to);
        mAdditionalIcon = (ImageView) v.findViewById(R.id.comm_message_additional_image_icon);
        mAttachmentLayout = (RelativeLayout) v.findViewById(R.id.comm_attachment_layout);
        mSecureMessageAttachmentLayout = (LinearLayout) v.findViewById(R.id.comm_attachments_container);
        mAttachmentName = (TextView) v.findViewById(R.id.comm_attachment_name);
        mAttachmentType = (TextView) v.findViewById(R.id.comm_attachment_type);
        mAttachmentSize = (TextView) v.findViewById(R.id.comm_attachment_size);
        mWebView=(WebView) v.findViewById(R.id.communications_read_response_web_view);
        mSubject.setTypeface(MainActivity.appFont_medium);
        mFrom.setTypeface(MainActivity.appFont_medium);
        mBody.setTypeface(MainActivity.appFont_medium);
        mTo.setTypeface(MainActivity.appFont_medium);
        // Without a movement method, links inside the Html spans set on mBody would show but not
        // respond to taps.
        mBody.setMovementMethod(LinkMovementMethod.getInstance());
        mAttachmentName.setTypeface(MainActivity.appFont_medium);
        mAttachmentType.setTypeface(MainActivity.appFont_medium);
        mAttachmentSize.setTypeface(MainActivity.appFont_medium);

        mLayoutInflater = layoutInflater;

        // Marking as read happens before updateView and before the reply button is wired. A null
        // item is skipped here and in the reply check below.
        if ((mCommunicationsAllMessages != null) && (!mCommunicationsAllMessages.isRead())) {
            getCommunicationsActionBarHelper().markAsRead();
        }

        // Must follow every findViewById above and the mLayoutInflater assignment, because
        // updateView writes to those fields.
        updateView();

        final FloatingActionButton replyButton = (FloatingActionButton) v.findViewById(R.id.fab_reply);

        // The reply button is offered only for MESSAGE items whose original is a SecureMessage;
        // notifications and shared files hide it.
        if ((mCommunicationsAllMessages != null) && (mCommunicationsAllMessages.getType() == CommunicationsType.MESSAGE) && (mCommunicationsAllMessages.getOriginal() instanceof SecureMessage)) {
            replyButton.setOnClickListener(getReplyButtonListener());
        } else {
            replyButton.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so the page view is tracked before this field is set, and
        // that is why getBaseTag asks the handler itself.
        mCommunicationsAllMessages = TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages();
        // The flag is static and could still be true from an earlier read screen, so each new
        // instance clears it.
        mGoBackOnResume = false;
        // Must follow the assignment of mCommunicationsAllMessages two lines up, or the helper
        // would be built with a null item.
        mCommunicationsActionBarHelper = getCommunicationsActionBarHelper();
        // Dismisses any snackbar still showing from the previous screen.
        SnackbarManager.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The page name in these tags comes from the handler's current item, so the handler must
        // already hold the item being opened.
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs inside the back stack pop that shows this screen again, so going back is
        // queued rather than done at once. No return follows, so the action bar is still set up
        // for this item until it leaves.
        if(mGoBackOnResume){
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // Each branch passes the action bar layout together with the ids of its action buttons. A
        // type and folder pair not listed here, such as a message in some other folder, leaves the
        // action bar as it was.
        if (mCommunicationsAllMessages != null) {
            if ((mCommunicationsAllMessages.getType() == CommunicationsType.MESSAGE) && (mCommunicationsAllMessages.getOriginal() instanceof SecureMessage)) {
                if (((SecureMessage) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.INBOX) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_secure_message_read, new int[]{R.id.actionbar_more, R.id.actionbar_archive, R.id.actionbar_delete});
                } else if (((SecureMessage) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.TRASH) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_secure_message_delete_read, new int[]{R.id.actionbar_archive, R.id.actionbar_more});
                } else if (((SecureMessage) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.ARCHIVE) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_secure_message_archive_read, new int[]{R.id.actionbar_delete, R.id.actionbar_more});
                } else if (((SecureMessage) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.SENT) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_secure_message_send_read, new int[]{R.id.actionbar_delete, R.id.actionbar_archive});
                }
            } else if ((mCommunicationsAllMessages.getType() == CommunicationsType.NOTIFICATION) && (mCommunicationsAllMessages.getOriginal() instanceof Notification)) {
                if (((Notification) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.INBOX) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_notification_read, new int[]{R.id.actionbar_more, R.id.actionbar_delete});
                } else if (((Notification) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.TRASH) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_notification_trash, new int[]{R.id.actionbar_more});
                }
            } else if ((mCommunicationsAllMessages.getType() == CommunicationsType.SHARED_FILE) && (mCommunicationsAllMessages.getOriginal() instanceof SharedFile)) {
                if (((SharedFile) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.OTHER) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_shared_file_other, new int[]{R.id.actionbar_more, R.id.actionbar_delete, R.id.actionbar_favorite, R.id.actionbar_move_folder});
                } else if (((SharedFile) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.TRASH) {
                    ActionBarUtil.setSecureMessageReadActionBar(getActivity(), getCommunicationsActionBarHelper().getActionBarCallback(), R.layout.actionbar_custom_view_shared_file_trash, new int[]{R.id.actionbar_more});
                }
                // Runs for shared files in every folder and passes the negated favorite flag.
                ActionBarUtil.setFavoriteUnfavoriteIcon(getActivity(), (!((SharedFile) mCommunicationsAllMessages.getOriginal()).getFavoriteInd()));
            }
        }
    }

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    public void updateView() {
        // With no item the views keep their inflated defaults.
        if (mCommunicationsAllMessages != null) {
            String messageString="";
            // Hidden first because only the SHARED_FILE case shows the attachment row.
            mAttachmentLayout.setVisibility(View.GONE);

            mSubject.setText(mCommunicationsAllMessages.getSubject());

            mInnerIcon.setImageResource(Utils.getCorrectInnerIcon(mCommunicationsAllMessages));

            mIcon.setImageResource(Utils.getCorrectIcon(mCommunicationsAllMessages));

            mFrom.setText(mCommunicationsAllMessages.getFrom());

            switch (mCommunicationsAllMessages.getType()) {
                // The two-argument getFormattedText cleans the secure message body using its
                // service type and subject before turning it into HTML spans.
                case MESSAGE:
                    mBody.setText(getFormattedText(((SecureMessage) mCommunicationsAllMessages.getOriginal()).getBody(), (SecureMessage) mCommunicationsAllMessages.getOriginal()));

                    // Rows are added only when the attachment flag is set and the list is
                    // non-null; inflateAttachments also skips an empty list.
                    if (((SecureMessage) mCommunicationsAllMessages.getOriginal()).isAttachmentFlag()) {
                        if ((mCommunicationsAllMessages.getOriginal() instanceof SecureMessage) && (((SecureMessage) mCommunicationsAllMessages.getOriginal()).getAttachments() != null)) {
                            inflateAttachments((SecureMessage) mCommunicationsAllMessages.getOriginal(), mLayoutInflater, mSecureMessageAttachmentLayout);
                        }
                    }
                    // The recipient line is filled only for messages in the SENT folder; other
                    // folders leave mTo as inflated.
                    if (((SecureMessage) mCommunicationsAllMessages.getOriginal()).getFolderType() == FolderType.SENT)

                    {
                        mTo.setText("to " + ((SecureMessage) mCommunicationsAllMessages.getOriginal()).getToLine());
                    }
                    break;
                case NOTIFICATION:
                      // The notification's body and legal text are joined as HTML and rendered in
                      // the WebView with JavaScript on, and the plain TextView body is hidden.
                      if(mCommunicationsAllMessages.getOriginal() instanceof Notification){
                          mWebView.getSettings().setJavaScriptEnabled(true);
                         // A null base URL is passed, and the page is loaded as text/html in
                         // UTF-8.
                         mWebView.loadDataWithBaseURL(null, getNotificationBody(((Notification)mCommunicationsAllMessages.getOriginal())),"text/html","UTF-8", null);
                          mWebView.setVisibility(View.VISIBLE);
                          mWebView.setWebViewClient(new WebViewClient(){
                              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                  if (url != null  && (url.startsWith("http://") || url.startsWith("https://"))) {
                                      getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                      return true;
                                  } else {
                                      return false;
                                  }
                              }
                          });
                          mBody.setVisibility(View.GONE);
                      }else {
                          mBody.setText(getFormattedText(((Notification) mCommunicationsAllMessages.getOriginal()).getBody()));
                      }

                    break;
                case SHARED_FILE:
                    SharedFile sharedFile = (SharedFile) mCommunicationsAllMessages.getOriginal();
                    // The additional icon marks favorite shared files.
                    if (sharedFile.getFavoriteInd()) {
                        mAdditionalIcon.setVisibility(View.VISIBLE);
                    } else {
                        mAdditionalIcon.setVisibility(View.GONE);
                    }
                    String submittedForProcessingMessage = "";
                    String bodyMessage = "";
                    if (!NullChecker.isNullOrEmpty(((SharedFile) mCommunicationsAllMessages.getOriginal()).getDescription())) {
                        bodyMessage = ((SharedFile) mCommunicationsAllMessages.getOriginal()).getDescription();
                    }
                    // The submitted time is parsed as epoch milliseconds, so a non-numeric value
                    // throws NumberFormatException. The pattern uses 24-hour HH together with the
                    // a marker, so a submission at 2:05 in the afternoon prints as 14:05 PM in the
                    // device's time zone.
                    if (((SharedFile) mCommunicationsAllMessages.getOriginal()).getSubmittedInd() && !NullChecker.isNullOrEmpty(((SharedFile) mCommunicationsAllMessages.getOriginal()).getSubmittedTime())) {
                        Date date = new Date(Long.parseLong(((SharedFile) mCommunicationsAllMessages.getOriginal()).getSubmittedTime()));
                        DateFormat df = new SimpleDateFormat(
                                "MM/dd/yyyy HH:mm a", Locale.US);
                        // The two breaks leave a blank line before the description once the text
                        // is parsed as HTML.
                        submittedForProcessingMessage = "Submitted for processing on " + df.format(date) + "<br/><br/>";

                    }
                    messageString = submittedForProcessingMessage + bodyMessage;
                    Spanned formattedMessage = getFormattedText(messageString);
                    // When there is neither a submission line nor a description, the body view is
                    // hidden instead of being left showing an empty line.
                    if (formattedMessage == null || NullChecker.isNullOrEmpty(formattedMessage.toString())) {
                        mBody.setVisibility(View.GONE);
                    } else {
                        mBody.setText(formattedMessage);
                    }
                    mAttachmentLayout.setVisibility(View.VISIBLE);

                    mAttachmentName.setText(sharedFile.getName());
                    mAttachmentType.setText(sharedFile.getType());
                    // The text is the output of Utils.formatFileSize with "MB" appended to it.
                    mAttachmentSize.setText(String.valueOf(Utils.formatFileSize(sharedFile.getSize())) + "MB");

                    mAttachmentLayout.setOnClickListener(getAttachmentListener(sharedFile));
                    // Storage permission is requested as soon as a shared file is shown, ahead of
                    // any tap on the attachment.
                    getPermissionManager().requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},getActivity());

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows the subject in bold for an unread item and in the medium font for a read one.
     */
    public void updateReadUnread(boolean isRead) {
        if (isRead) {
            mSubject.setTypeface(MainActivity.appFont_medium);
        } else {
            mSubject.setTypeface(MainActivity.appFont_Bold);
        }

    }

    /**
     * Builds the analytics tag map. For messages and notifications the page name is the type's
     * resource string plus ":" and the subject, and the hierarchy name is the same resource string
     * with its colons turned into commas plus ":" and the subject. A prefix "a:b" with subject "S"
     * gives "a:b:S" and "a,b:S". Shared files omit the subject.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("tiaacref.channel", "Android");
        tags.put("tiaacref.evar.sitesection", "Android");
        tags.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.comm_center_site_subsection));
        tags.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.comm_center_site_subsection));
        String eVar75PageName = null;
        String eVar61HeirarchyName = null;
        if ((TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages() != null)) {
            switch (TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getType()) {
                case MESSAGE:
                    eVar75PageName = getResources().getString(R.string.comm_center_message_pagename) + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();
                    eVar61HeirarchyName = getResources().getString(R.string.comm_center_message_pagename).replaceAll(":", ",") + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();
                    break;
                case NOTIFICATION:
                    eVar75PageName = getResources().getString(R.string.comm_center_notification_pagename) + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();
                    eVar61HeirarchyName = getResources().getString(R.string.comm_center_notification_pagename).replaceAll(":", ",") + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();
                    break;
                case SHARED_FILE:
                    eVar75PageName = getResources().getString(R.string.comm_center_shared_files_pagename);
                    eVar61HeirarchyName = getResources().getString(R.string.comm_center_shared_files_pagename).replaceAll(":", ",");
                    break;
            }
        }
        // When there is no current item, or its type is not one of the three cases, the page name
        // falls back to the shared files string and the hierarchy falls back to the message
        // string.
        if (eVar75PageName == null)
            eVar75PageName = getResources().getString(R.string.comm_center_shared_files_pagename);
        if (eVar61HeirarchyName == null)
            eVar61HeirarchyName = getResources().getString(R.string.comm_center_message_pagename).replaceAll(":", ",");
        tags.put("tiaacref.heirarchy2", eVar61HeirarchyName);
        tags.put("tiaacref.evar.pagename", eVar75PageName);
        tags.put("tiaacref.pagename", eVar75PageName);
        tags.put("tiaacref.prop.sitesectionlevel3", eVar75PageName);
        return tags;
    }

    @Override
    public void onDataRetrieved(boolean successful, File file) {
        // The loading state is stopped before the result is checked, so success and failure both
        // clear it.
        stopLoading();
        if (successful) {
            try {
                // Opening can fail when no installed app handles the file. The error then names
                // the type when it is known, so a pdf gives "...this file type(pdf)".
                Utils.openFile(getActivity(), file);
            } catch (ActivityNotFoundException e) {
                final String fileType = Utils.getFileType(file);
                ((MainActivity) getActivity()).showErrorMessageDialog("Your device is unable to open this file type" + (NullChecker.isNullOrEmpty(fileType) ? "" : ("(" + fileType + ")")), "Sorry..");
            }
        } else {
            ((MainActivity) getActivity()).showErrorMessageDialog("Failed to download the document.\nPlease try again later.", "Download Failed");
        }
    }

    /**
     * A null or empty body becomes "". The body is stripped by Utils.stripJunk, then by
     * Utils.removeJunkContent using the service type and the trimmed subject, and has its extra
     * spaces removed before it goes to the one-argument overload.
     */
    public static Spanned getFormattedText(String message, SecureMessage secureMessage) {

        if (message == null || NullChecker.isNullOrEmpty(message))
            message = "";

        String stripped = Utils.stripJunk(message);

        message = Utils.removeExtraSpaces(Utils.removeJunkContent(secureMessage.getServiceType(), secureMessage.getSubject().trim(), stripped));

        return getFormattedText(message);
    }

    /**
     * Converts plain text with newlines into HTML spans. A null or empty message gives an empty
     * Spanned.
     */
    public static Spanned getFormattedText(final String message) {

        String text;

        if (NullChecker.isNullOrEmpty(message)) {
            text = "";
        } else {
            text = message;
        }

        // Html.fromHtml treats raw newlines as whitespace, so each one becomes a break first. For
        // example "a\nb" becomes "a<br/>b", which shows on two lines.
        text = text.replaceAll("\\n", "<br/>");

        return Html.fromHtml(text);
    }

    private View.OnClickListener getAttachmentListener(final SharedFile thisSharedFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only when requestPermission returns true.
                // requestPermissionsResult does nothing, so after a grant the user has to tap
                // again.
                if(getPermissionManager().requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},getActivity())) {
                    executeSharedFile(CommunicationReadMessageFragment.this, thisSharedFile);
                }
            }
        };
    }

    private View.OnClickListener getMessageAttachmentListener(final SecureMessage secureMessage, final SecureMessageAttachment attachment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike shared files, this path asks for no permission before downloading.
                // Passing this fragment as the delegate routes the result to onDataRetrieved.
                executeSecureMessageAttachment(CommunicationReadMessageFragment.this, secureMessage, attachment);
            }
        };
    }

    /**
     * Adds one tappable row per attachment to thisLayout, and each row starts that attachment's
     * download when tapped.
     */
    private void inflateAttachments(SecureMessage thisMessage, LayoutInflater thisInflater, LinearLayout thisLayout) {
        if ((thisMessage.getAttachments() != null) && (!thisMessage.getAttachments().isEmpty())) {
            for (SecureMessageAttachment attachment : thisMessage.getAttachments()) {
                View layout = thisInflater.inflate(R.layout.communications_message_attachment_layout, null);

                TextView tv = ((TextView) layout.findViewById(R.id.comm_attachment_text));

                tv.setTypeface(MainActivity.appFont_medium);

                // The name defaults to "attachment" and the extension is appended after a dot. An
                // empty name with extension "pdf" gives "attachment.pdf", and a name "form" with
                // no extension stays "form".
                String fileName = "attachment";

                if (!NullChecker.isNullOrEmpty(attachment.getFileName())) {
                    fileName = attachment.getFileName();
                }

                if (!NullChecker.isNullOrEmpty(attachment.getFileExtension())) {
                    fileName += "." + attachment.getFileExtension();
                }

                tv.setText(fileName);
                layout.setOnClickListener(getMessageAttachmentListener(thisMessage, attachment));

                thisLayout.addView(layout);
            }
        }
    }

    /**
     * Builds the helper on first use with the current item and the hosting MainActivity, and
     * returns the same helper afterwards.
     */
    public CommunicationsActionBarHelper getCommunicationsActionBarHelper() {
        if (mCommunicationsActionBarHelper == null) {
            mCommunicationsActionBarHelper = new CommunicationsActionBarHelper(mCommunicationsAllMessages, (MainActivity) getActivity());
        }

        return mCommunicationsActionBarHelper;
    }

    public View.OnClickListener getReplyButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when clicked, so the reply uses the item snapshot this fragment
                // holds.
                startCommunicationsReplyFragment(mCommunicationsAllMessages);
            }
        };
    }

    /**
     * Because the flag is static, it applies to whichever read screen resumes next. onCreate
     * clears it for each new instance.
     */
    public static void setGoBackOnResume(boolean pGoBackOnResume){
        mGoBackOnResume=pGoBackOnResume;
    }
    /**
     * Permission results are ignored, and any follow-up happens on the next tap.
     */
    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Appends the legal text directly after the body with no separator and skips either part when
     * it is empty. The body "<p>Hi</p>" with legal "<p>L</p>" gives "<p>Hi</p><p>L</p>", and two
     * empty parts give "".
     */
    private String getNotificationBody(Notification notification){
        String body="";
        if(!NullChecker.isNullOrEmpty(notification.getBody()))
            body=notification.getBody();
        if(!NullChecker.isNullOrEmpty(notification.getLegal()))
            body=body+notification.getLegal();
        return body;
    }

}
