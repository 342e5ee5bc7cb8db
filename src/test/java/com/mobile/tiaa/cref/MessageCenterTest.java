/*
 * Signs in through AccountScreens as the participant who has messages, shared files and an advisor
 * team, then drives the message center: folders, the unread badge, reading an attachment, writing,
 * replying, drafts, delete with undo, swipe-to-archive, and retrying after failed requests. Before
 * each test the process-wide data handler and unread count are reset. After each test the OkHttp
 * pool drops its connections. Checks go through services.requested, whether any recorded request
 * contains a text, and through the server's outage and outbox. Action bar taps wait for loading to
 * end, because the app ignores them while it loads.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationReadMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsMessagesFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsReplyMessageFragment;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

import com.squareup.okhttp.ConnectionPool;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message center jobs, against the stand-in for the company's services: signed in as the
 * participant with messages, shared files and an advisor team, opened from the home screen's
 * envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * The Services type is used directly here, for its requested check as well as server().
     */
    @Rule
    public final AppDriver.Services services = new AppDriver.Services();

    /**
     * Set only by signIn, so every test calls signIn or openMessageCenter before using it.
     */
    private AppDriver app;

    @Before
    public void freshSession() {
        // The data handler and the unread count are process-wide; each test starts as after a logout.
        TiaaCrefDataHandler.getInstance().Reset();
        // A null count stands for no count yet, so the badge is rebuilt from this session's
        // requests.
        ActionBarUtil.setTotalNewNotifications(null);
    }

    @After
    public void noPooledConnections() {
        // Every idle pooled connection is dropped once the test ends, so none is carried into the
        // next test.
        ConnectionPool.getDefault().evictAll();
    }

    private void signIn() {
        // the participant has let the app use storage and the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Returns a driver already past sign-in and on the home screen.
        app = AccountScreens.signIn("jdoe2024", "Harbor#2024");
    }

    private void openMessageCenter() {
        signIn();
        // The envelope on the home screen's bar opens the message center.
        app.click(R.id.bar_right_icon);
        app.untilScreen(CommunicationsMessagesFragment.class);
        // Waiting for a known subject means the message list has arrived, not just the screen.
        app.untilShows("Your quarterly statement is ready");
    }

    /** Taps an action bar item once the screen has loaded: the app drops those taps while it loads. */
    private void barClick(int id) {
        // isInProgress turning false is the sign that loading is over and the tap will be handled.
        app.until(() -> !app.activity.isInProgress());
        app.click(id);
    }

    @Test
    public void inboxAndFolders() {
        openMessageCenter();
        // All six requests the message center makes on opening must have been sent before the
        // folders are checked.
        app.until(() -> services.requested("/communication/messages") && services.requested("/communication/notifications")
                && services.requested("/fileshare/PIN/1234567/files") && services.requested("/fileshare/PIN/1234567/folders")
                && services.requested("/advisors") && services.requested("/mobileupload/sendfiles"));
        // all messages: the inbox; the sent and archived messages are not in it
        assertTrue(app.shows("Re: Beneficiary update"));
        assertFalse(app.shows("Welcome to secure messaging"));

        // Switching between message, notification and shared-file lists goes through the title's
        // popup; the number in a label is its unread count.
        barClick(R.id.clickable_container);
        app.pickInPopup("Messages (1)");
        barClick(R.id.actionbar_folder);
        // The folder list is a second menu, opened from the folder icon.
        app.tap("Archive (0)");
        app.untilShows("Welcome to secure messaging");
        assertFalse(app.shows("Your quarterly statement is ready"));

        barClick(R.id.clickable_container);
        app.pickInPopup("Notifications");
        app.untilShows("Contribution received");
        assertFalse(app.shows("Welcome to secure messaging"));

        barClick(R.id.clickable_container);
        app.pickInPopup("Shared Files (1)");
        barClick(R.id.actionbar_folder);
        // A shared-file folder shows only its own files, not those of the other folder.
        app.tap("Estate planning (1)");
        app.untilShows("Retirement income plan.pdf");
        assertTrue(app.shows("Trust agreement.pdf"));
        assertFalse(app.shows("2023 Form 1099-R.pdf"));
    }

    @Test
    public void unreadCountOnTheDrawer() {
        signIn();
        // one new message, two new notifications and one unread shared file
        app.until(() -> "4".contentEquals(((TextView) app.view(R.id.notification_text)).getText()));
        ((DrawerLayout) app.view(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        app.until(() -> app.view(R.id.navigation_drawer).isShown());
        // The badge sits in the same tile as the "Message Center" label, so the lookup goes
        // through the label's parent.
        View tile = (View) AppDriver.find(app.view(R.id.navigation_drawer), "Message Center").getParent();
        assertEquals("4", ((TextView) tile.findViewById(R.id.notification_text_menu)).getText().toString());
        assertTrue(tile.findViewById(R.id.notification_text_menu).isShown());
        // The tap is limited to the drawer, so the same text elsewhere on screen is not hit.
        app.tap(app.view(R.id.navigation_drawer), "Message Center");
        app.untilScreen(CommunicationsMessagesFragment.class);
    }

    @Test
    public void readMessageAndOpenItsAttachment() {
        openMessageCenter();
        app.tap("General: Your quarterly statement is ready");
        app.untilScreen(CommunicationReadMessageFragment.class);
        app.untilShows("Your statement for the quarter ending March 31 is ready to view.");
        // Opening a message fetches it by its id.
        assertTrue(services.requested("/communication/messages/M501"));

        // Every start recorded so far is drained, so the next one recorded is the attachment
        // viewer.
        while (shadowOf(app.activity).getNextStartedActivity() != null) {
            // what was started before
        }
        // the one attachment is listed once, its name read once
        assertEquals(1, ((ViewGroup) app.view(R.id.comm_attachments_container)).getChildCount());
        assertEquals("Q1-2024-statement.pdf", ((TextView) app.view(R.id.comm_attachment_text)).getText().toString());
        app.tap("Q1-2024-statement.pdf");
        // The attachment is fetched before the viewer starts, so the test waits for the start.
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer intent carries the PDF type, so any app that views PDFs can take it.
        assertEquals("application/pdf", viewer.getType());
        assertTrue(services.requested("openAttachment?messageId=M501&attachmentId=AT1"));

        // the message read, the count drops by one
        app.back();
        // Reading the message lowers the all-messages count in the title.
        app.untilShows("All Messages (3)");
    }

    @Test
    public void writeAMessageAndReplyToOne() {
        openMessageCenter();
        app.click(R.id.fab_new).click(R.id.fab_new);
        app.untilScreen(CommunicationsCreateEditMessageFragment.class);
        app.tap("Select One");
        app.pickInPopup("General Questions");
        app.type(R.id.body_field, "When is my next statement due?");
        // a subject is needed: nothing is sent without one
        barClick(R.id.actionbar_send);
        // Sending with no subject shows the error and the message is never posted.
        assertTrue(app.shows("Subject line cannot be empty"));
        assertFalse(services.requested("POST https://api.company.example/irest/phs/1234567/communication/message"));

        app.type(R.id.subject_field, "Statement schedule");
        barClick(R.id.actionbar_send);
        app.untilScreen(CommunicationsMessagesFragment.class);
        // The full URL with its POST prefix matches only the create request, not the list fetches.
        assertTrue(services.requested("POST https://api.company.example/irest/phs/1234567/communication/message"));
        barClick(R.id.clickable_container);
        app.pickInPopup("Messages");
        barClick(R.id.actionbar_folder);
        app.tap("Sent");
        // A sent message is listed under its topic followed by its subject.
        app.untilShows("General Questions: Statement schedule");

        app.tap("General: Beneficiary update");
        app.untilScreen(CommunicationReadMessageFragment.class);
        // A reply starts from the read screen, and sending returns to it.
        app.click(R.id.fab_reply);
        app.untilScreen(CommunicationsReplyMessageFragment.class);
        app.type(R.id.body_field, "Thank you, that is all.");
        barClick(R.id.actionbar_send);
        app.untilScreen(CommunicationReadMessageFragment.class);
        app.back();
        app.untilScreen(CommunicationsMessagesFragment.class);
        // The list now shows a reply whose title starts with "RE: General:".
        app.untilShows("RE: General:");
    }

    @Test
    public void saveADraftAndSendItLater() {
        openMessageCenter();
        app.click(R.id.fab_new).click(R.id.fab_new);
        app.untilScreen(CommunicationsCreateEditMessageFragment.class);
        app.tap("Select One");
        app.pickInPopup("Managing or Moving Money");
        app.type(R.id.subject_field, "Moving my savings").type(R.id.body_field, "I would like to move");
        // Saving a draft leaves the compose screen and returns to the list.
        barClick(R.id.actionbar_draft);
        app.untilScreen(CommunicationsMessagesFragment.class);

        barClick(R.id.clickable_container);
        app.pickInPopup("Messages");
        barClick(R.id.actionbar_folder);
        app.tap("Draft (1)");
        app.tap("Managing or Moving Money: Moving my savings");
        app.untilScreen(CommunicationsCreateEditMessageFragment.class);
        // The saved body is filled in after the draft opens, so the test waits for the text before
        // replacing it.
        app.until(() -> "I would like to move".contentEquals(((EditText) app.view(R.id.body_field)).getText()));
        app.type(R.id.body_field, "I would like to move my savings to the fixed account.");
        barClick(R.id.actionbar_send);
        app.untilScreen(CommunicationsMessagesFragment.class);
        barClick(R.id.actionbar_folder);
        app.tap("Sent");
        app.untilShows("Managing or Moving Money: Moving my savings");
        barClick(R.id.actionbar_folder);
        app.tap("Draft");
        // Sending the draft moves it out of the draft folder.
        assertFalse(app.shows("Moving my savings"));
    }

    @Test
    public void deleteMessagesTogetherUndoAndArchiveOneBySwipe() {
        openMessageCenter();
        barClick(R.id.clickable_container);
        app.pickInPopup("Messages");
        // A long tap starts selection; later plain taps add to it.
        app.longTap("General: Re: Beneficiary update");
        app.tap("General: Your quarterly statement is ready");
        barClick(R.id.actionbar_delete);
        app.untilShows("2 messages were deleted");
        assertFalse(app.shows("General: Your quarterly statement is ready"));
        // Deleting moves both messages to the Deleted folder in one move request.
        assertTrue(services.requested("POST https://api.company.example/irest/phs/1234567/communication/messages/move?to=Deleted"));

        app.tap("Undo");
        app.untilShows("General: Your quarterly statement is ready");
        assertTrue(app.shows("General: Re: Beneficiary update"));
        // Undo sends a move to Restore, and both messages show again.
        assertTrue(services.requested("POST https://api.company.example/irest/phs/1234567/communication/messages/move?to=Restore"));

        // A swipe to the right archives the row.
        swipeRight(rowOf("General: Re: Beneficiary update"));
        app.untilShows("Message was archived");
        assertTrue(services.requested("POST https://api.company.example/irest/phs/1234567/communication/messages/move?to=Archive"));
        barClick(R.id.actionbar_folder);
        app.tap("Archive (0)");
        app.untilShows("General: Re: Beneficiary update");
    }

    /** The list row showing this text. */
    private View rowOf(String text) {
        // Climbs from the text up to the list's direct child, which is the row the swipe handler
        // works on.
        View view = AppDriver.find(app.top(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Drags the row to the right across the list, as a finger does. */
    private void swipeRight(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        int[] at = new int[2];
        // Touch coordinates are in window space, so they come from the row's on-screen position.
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        // The swipe starts 20 px inside the row's left edge, halfway down.
        float x = at[0] + 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 10 ms apart, each a tenth of the row's width further. For a 480 px row
            // that is 48, 96, and so on up to 480 px past the start.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + step * row.getWidth() / 10f, y, 0));
        }
        // The finger lifts 110 ms after the press, a full row width from where it went down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + row.getWidth(), y, 0));
        // Ten steps of 200 ms give the swipe animation and the archive call two seconds of looper
        // time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void failedFetchAndSendShowTheirErrorsAndCanBeRetried() {
        // the messages can't be read at first: the list says so, and pulling it down fetches them again
        services.server().outage("communication/messages", 1);
        // The pull-to-refresh below is expected to load, so each outage covers the first fetch
        // only.
        services.server().outage("communication/notifications", 1);
        signIn();
        app.click(R.id.bar_right_icon);
        app.untilScreen(CommunicationsMessagesFragment.class);
        app.untilShows("Error retrieving messages, notifications, please pull to refresh");
        // The refresh has to fetch again, since the first fetch failed.
        pullToRefresh();
        app.untilShows("General: Your quarterly statement is ready");

        // a message that can't be sent stays on the screen to send again
        services.server().outage("communication/message", 1);
        app.click(R.id.fab_new).click(R.id.fab_new);
        app.untilScreen(CommunicationsCreateEditMessageFragment.class);
        app.tap("Select One");
        app.pickInPopup("General Questions");
        app.type(R.id.subject_field, "Rollover").type(R.id.body_field, "Can I roll over my old plan?");
        barClick(R.id.actionbar_send);
        app.untilShows("Error creating this message, please try again");
        // Clicking the error banner dismisses it and must leave the compose screen in place with
        // its fields.
        app.click(R.id.error_notification_title_container);
        assertTrue(app.screen() instanceof CommunicationsCreateEditMessageFragment);
        barClick(R.id.actionbar_send);
        app.untilScreen(CommunicationsMessagesFragment.class);
        // The last message in the server's outbox ends with the subject, so the retried send is
        // the one that got through.
        assertTrue(services.server().outbox().get(services.server().outbox().size() - 1).endsWith(": Rollover"));
    }

    /** Pulls the list down, as a finger does to refresh it. */
    private void pullToRefresh() {
        try {
            // The listener the screen set on the refresh layout is read from the layout's private
            // field. It is called directly, rather than by acting out the drag.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(app.view(R.id.swipe_refresh_layout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field or a refused access fails the test instead of going unnoticed.
            throw new AssertionError(e);
        }
    }
}
