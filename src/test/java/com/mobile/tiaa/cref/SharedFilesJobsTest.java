/*
 * Signs in, opens the message center from the drawer and works its notifications, shared files,
 * folders and file submission through the UI. It checks title counts, bold unread rows, dialogs
 * and the requests that the services rule's server logged. Each test resets the shared data
 * handler first and evicts pooled connections afterwards. open picks a list and settle waits for
 * loading to end; folders and folder open the right-hand panel and tap an entry; refresh pulls the
 * list down and waits for a given number of list requests and complete data. Checks made after a
 * refresh show that the server kept the changes, and three tests recreate the activity while a
 * dialog is up.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationReadMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationSubmitForProcessingFileTermsFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsMessagesFragment;
import com.mobile.tiaa.cref.utils.Utils;
import com.squareup.okhttp.ConnectionPool;

import example.company.services.ServicesRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message center's notifications, shared files and folders, and submitting a file for
 * processing, from the drawer's Message Center, against the stand-in for the company's services.
 * The screen is tall enough to show every row of the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SharedFilesJobsTest {

    /**
     * The base of the file-share request URLs; tests append a path such as files/delete or folders
     * and look for that exact request in the server log.
     */
    private static final String FILES = "https://secure.company.example/private/ext2/ext-party-communication-rs-v1/fileshare/PIN/1234567/";

    @Rule
    public final ServicesRule services = new AppDriver.Services();

    /**
     * Set by open, so every test must call open before using it.
     */
    private AppDriver app;

    @Before
    public void freshSession() {
        // The data handler is a singleton, so each test clears what an earlier sign-in left.
        TiaaCrefDataHandler.getInstance().Reset();
    }

    @After
    public void closeConnections() {
        // Evicting pooled OkHttp connections leaves none open to this test's server for the next
        // test.
        ConnectionPool.getDefault().evictAll();
    }

    /** Signs in and opens the message center from the drawer, then the list picked in the title's drop-down. */
    private void open(String list) {
        // the participant has let the app use storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted before sign-in, so the app finds them already given.
        app = AccountScreens.signIn("jdoe2024", "Harbor#2024");
        ((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // The drawer is opened without animation, and the wait lets the app catch up before the
        // tap inside it.
        app.until(() -> true);
        app.tap(app.view(R.id.navigation_drawer), "Message Center");
        app.untilScreen(CommunicationsMessagesFragment.class);
        // Waiting for a known notification means the list has its first answer before the
        // drop-down is used.
        app.untilShows("Your quarterly statement is ready");
        settle();
        // The title's clickable container opens the drop-down that pickInPopup then picks the list
        // from.
        app.click(R.id.clickable_container);
        app.pickInPopup(list);
        settle();
    }

    /** Waits until the app has its answer (the loading bar is gone). */
    private void settle() {
        // Polled through until, so it returns only once the activity no longer reports loading.
        app.until(() -> !app.activity.isInProgress());
    }

    /** Opens the folders on the right, once the list has loaded: the app keeps them shut while it loads. */
    private void folders() {
        // The click happens only when nothing is loading and the panel is shut; a poll that finds
        // the panel shown clicks nothing, so repeated polls never close it again.
        app.until(() -> {
            if (!app.activity.isInProgress() && !app.activity.findViewById(R.id.right_navigation_container).isShown()) {
                app.click(R.id.actionbar_folder);
            }
            return app.activity.findViewById(R.id.right_navigation_container).isShown();
        });
    }

    /** Opens the folders on the right and taps one, as soon as it shows there. */
    private void folder(String name) {
        // Each poll reopens the panel if needed and taps only once the name is found under the top
        // view; returning false makes until try again.
        app.until(() -> {
            folders();
            if (AppDriver.find(app.top(), name) == null) {
                return false;
            }
            app.tap(app.top(), name);
            return true;
        });
        settle();
    }

    private String title() {
        return ((TextView) app.view(R.id.actionbar_title)).getText().toString();
    }

    /** Unread rows show their subject in bold. */
    private boolean bold(String subject) {
        // The typeface is compared by identity with the app's bold font, so only rows drawn with
        // that exact instance count as bold.
        return ((TextView) AppDriver.find(app.top(), subject)).getTypeface() == MainActivity.appFont_Bold;
    }

    /** Pulls the list down: the list's requests (this many) are sent to the stand-in again, and the app has their answers. */
    private void refresh(int requests) {
        // Counting from the log size before the pull keeps earlier requests out of the count.
        int before = services.server().requests().size();
        app.untilScreen(CommunicationsMessagesFragment.class).getSwipeRefreshListener().onRefresh();
        // Both checks must hold: at least the given number of communication or file-share requests
        // since the pull, and the handler reporting all its communications data received. For
        // example, refresh(2) waits for two such requests.
        app.until(() -> services.server().requests().subList(before, services.server().requests().size()).stream()
                .filter(r -> r.contains("/communication/") || r.contains("/fileshare/")).count() >= requests
                && Utils.hasReceivedAllData(TiaaCrefDataHandler.getInstance().getCommunications()));
        settle();
    }

    private boolean requested(String request) {
        // Each log entry is compared whole, as method and URL followed by the status, so only a
        // request answered with 200 matches.
        return services.server().requests().contains(request + " 200");
    }

    @Test
    public void markMoveAndDeleteNotifications() {
        open("Notifications");
        // Two notifications are unread at first, and the reminder is among the read ones.
        assertEquals("Notifications (2)", title());
        assertFalse(bold("Required minimum distribution reminder"));

        // The long tap selects the reminder, and the next tap adds the other row to the selection.
        app.longTap("Required minimum distribution reminder");
        app.tap("Contribution received");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Mark as Unread");
        settle();
        // Marking both as unread raises the count by only one, to 3, so one of the two was already
        // unread.
        assertEquals("Notifications (3)", title());
        assertTrue(bold("Required minimum distribution reminder"));

        // Reading a notification marks it read, so the count is back to 2 after returning.
        app.tap("Contribution received");
        app.untilScreen(CommunicationReadMessageFragment.class);
        app.back();
        settle();
        assertEquals("Notifications (2)", title());

        app.longTap("Contribution received");
        app.tap("Required minimum distribution reminder");
        app.click(R.id.actionbar_delete);
        settle();
        // The two selected rows leave the inbox, and a message gives their number.
        assertTrue(app.shows("2 notifications were deleted"));
        assertFalse(app.shows("Contribution received"));
        // In the trash, one row is restored and the other is deleted for good after the Yes in the
        // confirmation.
        folder("Trash");
        app.longTap("Contribution received");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Restore");
        settle();
        app.longTap("Required minimum distribution reminder");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Permanently Delete");
        app.tap("Yes");
        settle();

        // the stand-in kept it all: one left in the inbox besides the restored, read one
        refresh(1);
        // After the refresh, the trash is still shown and is now empty, while the title counts one
        // unread notification left; the restored row came back read.
        assertEquals("Notifications (1)", title());
        assertTrue(app.shows("You currently have no notifications"));
        folder("Inbox");
        assertFalse(bold("Contribution received"));
        assertTrue(bold("New document shared"));
        assertFalse(app.shows("Required minimum distribution reminder"));
    }

    @Test
    public void openMoveRenameAndDeleteSharedFiles() {
        open("Shared Files");
        // The shared files list opens on the folder named in the action bar.
        assertEquals("Estate planning", ((TextView) app.view(R.id.actionbar_folder_name)).getText().toString());
        // "0.23MB" is a file's size as the list formats it.
        assertTrue(app.shows("0.23MB"));
        app.tap("Retirement income plan.pdf");
        app.untilScreen(CommunicationReadMessageFragment.class);
        // Drains the activities started so far, so the next one checked is the one started by the
        // attachment click.
        while (shadowOf(app.activity).getNextStartedActivity() != null) {
            // what was started before
        }
        app.click(R.id.comm_attachment_layout);
        // Waits for an activity to start after the click, then checks its MIME type and that the
        // document was requested.
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertEquals("application/pdf", shadowOf(app.activity).getNextStartedActivity().getType());
        assertTrue(requested("GET https://api.company.example/irest/phs/1234567/statements/DOCS202"
                + "?doc-code=IAS_FILE_SHARE&version=1&id-type=DRI&business-unit-code=PENSION"));

        // two files to the taxes folder, one from the file itself and one picked in the list
        app.click(R.id.actionbar_move_folder);
        // Moving from the read screen returns to the list with a moved/deleted message; the second
        // move acts on a row selected by long tap.
        app.tap("Taxes");
        app.untilScreen(CommunicationsMessagesFragment.class);
        app.untilShows("Shared file was moved/deleted");
        settle();
        app.longTap("Trust agreement.pdf");
        app.click(R.id.actionbar_move_folder);
        app.tap("Taxes");
        settle();
        // The moved file leaves the current folder's list at once.
        assertFalse(app.shows("Trust agreement.pdf"));
        folder("Taxes (");
        assertTrue(app.shows("Retirement income plan.pdf") && app.shows("Trust agreement.pdf"));

        app.longTap("2023 Form 1099-R.pdf");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Edit File Name");
        // The question mark is left out of the typed name, so the file shows as Tax form 2023.pdf.
        app.type(R.id.comm_center_new_folder_name, "Tax form 2023?.pdf");
        app.tap("Rename");
        settle();
        assertTrue(app.shows("Tax form 2023.pdf"));

        // Two files go to the trash and one is then deleted for good, which posts to the
        // file-share delete path.
        app.longTap("Tax form 2023.pdf");
        app.tap("Trust agreement.pdf");
        app.click(R.id.actionbar_delete);
        settle();
        folder("Trash");
        app.longTap("Tax form 2023.pdf");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Permanently Delete");
        app.tap("Yes");
        settle();
        assertTrue(requested("POST " + FILES + "files/delete"));

        // Two list requests are awaited; the checks after them show the server kept the move, the
        // rename, the trash and the permanent delete.
        refresh(2);
        folder("Taxes (");
        assertTrue(app.shows("Retirement income plan.pdf"));
        assertFalse(app.shows("Tax form 2023.pdf") || app.shows("2023 Form 1099-R.pdf"));
        folder("Trash");
        assertTrue(app.shows("Trust agreement.pdf"));
        assertFalse(app.shows("Tax form 2023.pdf"));
    }

    /**
     * The phone turned while a permanent delete is asked: the list comes back without the
     * question, whose Yes could no longer delete anything.
     */
    @Test
    public void permanentDeleteAskedWhenTheScreenIsRecreated() {
        open("Shared Files");
        app.longTap("Trust agreement.pdf");
        app.click(R.id.actionbar_delete);
        settle();
        folder("Trash");
        app.longTap("Trust agreement.pdf");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Permanently Delete");
        // The activity is recreated while the confirmation is open, and the list comes back from
        // saved state.
        app.controller.recreate();
        app.until(() -> true);
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommunicationsMessagesFragment);
        // getLatestDialog is the last dialog made, so if it isn't showing, the confirmation did
        // not come back.
        assertFalse("a Yes that deletes nothing is shown", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void createRenameAndDeleteFolders() {
        open("Shared Files");
        folders();
        app.tap("New folder");
        // The new-folder dialog offers no Delete; that button appears only when an existing folder
        // is edited.
        assertFalse(AppDriver.find(app.top(), "Delete") != null);
        // the name field leaves out what a folder name can't hold
        app.type(R.id.comm_center_new_folder_name, "Q&A: 2024/25!");
        // "Q&A: 2024/25!" loses the ampersand, colon, slash and exclamation mark, and keeps
        // letters, digits and spaces: "QA 202425". The text is read from the field's inner edit
        // text.
        assertEquals("QA 202425", ((TextView) app.view(R.id.comm_center_new_folder_name).findViewById(R.id.tiaa_edit_text)).getText().toString());
        app.tap("Create");
        settle();
        folders();
        app.tap("New folder");
        // "taxes" differs only in case from the existing Taxes folder, yet it is refused with a
        // message, and the dialog stays open for another name.
        app.type(R.id.comm_center_new_folder_name, "taxes");
        app.tap("Create");
        assertTrue(app.shows("Folder with the same name is not allowed"));
        app.type(R.id.comm_center_new_folder_name, "Insurance");
        app.tap("Create");
        settle();
        // Creating a folder posts to the folders path.
        assertTrue(requested("POST " + FILES + "folders"));

        folders();
        app.tap("Edit");
        // Folder rows show their file count in brackets, and the new folder holds none.
        app.tap("QA 202425 (0)");
        assertTrue(app.shows("Update Folder"));
        app.type(R.id.comm_center_new_folder_name, "Questions");
        app.tap("Rename");
        settle();
        // After the opened folder is renamed, the action bar shows its new name.
        assertEquals("Questions", ((TextView) app.view(R.id.actionbar_folder_name)).getText().toString());

        folders();
        app.tap("Edit");
        app.tap("Insurance (0)");
        // The first Delete is in the edit dialog and asks for a confirmation that names the
        // folder; the second Delete removes it.
        app.tap("Delete");
        assertTrue(app.shows("Delete Insurance"));
        assertTrue(app.shows("The files in this folder will be moved to the trash."));
        app.tap("Delete");
        settle();

        // After the refresh, Questions and Taxes are listed as empty, and neither the deleted name
        // nor the old name remains.
        refresh(2);
        folders();
        assertTrue(app.shows("Questions (0)") && app.shows("Taxes (0)"));
        assertFalse(app.shows("Insurance") || app.shows("QA 202425"));
    }

    /** The phone turned while a folder is named: the list comes back, without the dialog, whose action is gone. */
    @Test
    public void folderDialogWhenTheScreenIsRecreated() {
        open("Shared Files");
        folders();
        app.tap("New folder");
        // The activity is recreated while the new-folder dialog is open.
        app.controller.recreate();
        app.until(() -> true);
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommunicationsMessagesFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The phone turned while a folder's delete is asked: the list comes back without the question,
     * whose Delete could no longer delete the folder.
     */
    @Test
    public void folderDeleteAskedWhenTheScreenIsRecreated() {
        open("Shared Files");
        folders();
        app.tap("Edit");
        app.tap("Taxes (0)");
        app.tap("Delete");
        assertTrue(app.shows("Delete Taxes"));
        // The activity is recreated while the folder-delete confirmation is open.
        app.controller.recreate();
        app.until(() -> true);
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommunicationsMessagesFragment);
        assertFalse("a Delete that deletes nothing is shown", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitASharedFileForProcessing() {
        open("Shared Files");
        // only images go to processing
        app.longTap("Trust agreement.pdf");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Submit for Processing");
        // The PDF is refused with a dialog, which the back press then dismisses.
        assertTrue(app.shows("File type not supported"));
        ShadowDialog.getLatestDialog().onBackPressed();
        app.tap("Trust agreement.pdf");
        settle();

        // Opening the image gives the read screen, whose menu offers submission.
        app.tap("Signed beneficiary form.jpg");
        app.untilScreen(CommunicationReadMessageFragment.class);
        app.click(R.id.actionbar_more);
        app.pickInPopup("Submit for Processing");
        app.untilScreen(CommunicationSubmitForProcessingFileTermsFragment.class);
        // The special instructions typed on the terms screen are sent along with the file.
        app.type(R.id.special_instn, "Please file with my estate papers.");
        app.tap("I agree, submit");
        app.untilScreen(CommunicationsMessagesFragment.class);
        settle();
        // The upload goes to the mobile upload service with submitForProcessing set and the file's
        // folder id.
        assertTrue(requested("POST https://shared.company.example/private/securetools/mobileupload/sendfiles?submitForProcessing=true&folderId=F11"));
        // The server's outbox records the submission with the participant number and the file
        // name.
        assertTrue(services.server().outbox().contains("SUBMITTED for processing by 1234567: Signed beneficiary form.jpg"));

        // the submitted file takes the place of the one picked, and can't be submitted again
        refresh(2);
        app.longTap("Signed beneficiary form.jpg");
        app.click(R.id.actionbar_more);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(AppDriver.find(menu.getContentView(), "Mark as Unread"));
        // After the refresh, the submitted file's menu still offers Mark as Unread but not Submit
        // for Processing, and no raw status text shows.
        assertEquals(null, AppDriver.find(menu.getContentView(), "Submit for Processing"));
        assertFalse(app.shows("ATTEMPT_TO_SUBMIT"));
    }

    @Test
    public void failedUpdatesSayWhatFailedAndChangeNothing() {
        open("Notifications");
        // An outage is set on the communications path before the update, so the mark-as-unread
        // request fails.
        services.server().outage("/ext-party-communication-rs-v1/communications", 1);
        app.longTap("Required minimum distribution reminder");
        app.click(R.id.actionbar_more);
        app.pickInPopup("Mark as Unread");
        settle();
        assertTrue(app.shows("Sorry, there was an error updating your notification, please try again"));
        ShadowDialog.getLatestDialog().onBackPressed();
        // The count and the row's weight are unchanged, so the failed update left the list as it
        // was.
        assertEquals("Notifications (2)", title());
        assertFalse(bold("Required minimum distribution reminder"));

        app.click(R.id.clickable_container);
        app.pickInPopup("Shared Files");
        settle();
        // An outage on the folders path makes the folder creation fail.
        services.server().outage("/fileshare/PIN/1234567/folders", 1);
        // The New folder entry is tapped through the same panel helper that opens folders.
        folder("New folder");
        app.type(R.id.comm_center_new_folder_name, "Insurance");
        app.tap("Create");
        settle();
        assertTrue(app.shows("Sorry, there was an error create a new folder, please try again"));
        ShadowDialog.getLatestDialog().onBackPressed();
        folders();
        // The folder that failed to be created does not appear in the panel.
        assertFalse(app.shows("Insurance"));
    }
}
