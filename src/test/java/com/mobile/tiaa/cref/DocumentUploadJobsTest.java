package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.CaptivaCustom.CaptivaCoreHelper;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationUploadFileTermsFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsMessagesFragment;
import com.mobile.tiaa.cref.model.SharedFile;

import emc.captiva.mobile.sdk.CameraActivity;
import emc.captiva.mobile.sdk.CaptureImage;
import emc.captiva.mobile.sdk.ContinuousCaptureCallback;
import emc.captiva.mobile.sdk.QuadrilateralCropActivity;
import example.company.services.ServicesRule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Uploading documents from the message center (Messages in the drawer, then the upload action):
 * files picked, a photo taken and cropped, the terms, and the advisor alerted, against the
 * stand-in for the company's services. The test answers the file picker and the camera the way
 * the device's apps would; pictures are really decoded (native graphics), so the crop screen and
 * the preview work on pixels. The capture SDK's own camera screen is run too, with the device's
 * camera taking the pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentUploadJobsTest {

    private static final String UPLOAD = "POST https://shared.company.example/private/securetools/mobileupload/sendfiles";

    @Rule
    public final ServicesRule services = new AppDriver.Services();

    private AppDriver app;
    private ShadowActivity device;

    /** The data handler is a process-wide singleton: each test starts signed out, as after a logout. */
    @Before
    public void forgetTheSession() {
        TiaaCrefDataHandler.getInstance().Reset();
    }

    /** Signs in as the participant with an advisor and shared folders, and opens the upload screen. */
    private void openUpload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "example.camera";
        camera.activityInfo.name = "example.camera.Capture";
        shadowOf(packages).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(Documents.class, "example.documents");

        app = AccountScreens.signIn("jdoe2024", "Harbor#2024");
        device = shadowOf(app.activity);
        ((DrawerLayout) app.view(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        tap(app.view(R.id.navigation_drawer), "Message Center");
        app.untilScreen(CommunicationsMessagesFragment.class);
        app.untilShows("Your quarterly statement is ready");
        app.click(R.id.fab_new);
        tap(app.view(R.id.fab_mini_action_container), "Upload");
        app.untilScreen(CommunicationUploadFileTermsFragment.class);
        app.untilShows("Are these documents for a transaction?");
    }

    /** Taps the shown text: the click goes to the nearest clickable view holding it. */
    private void tap(View root, String text) {
        View view = AppDriver.withText(root, text);
        assertTrue("no \"" + text + "\" shown", view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.until(() -> true);
    }

    /** A file of this size in the app's cache; pictures (.png) are a solid colour. */
    private static File document(String name, int bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.DKGRAY);
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[bytes]);
            }
        }
        return file;
    }

    /** Taps "Select files" and picks this file, as the system's picker hands it back. */
    private void pick(Uri file) {
        app.click(R.id.select_btn);
        ShadowActivity.IntentForResult picker = device.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        device.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        app.until(() -> true);
    }

    /** Taps the camera, takes a landscape picture, crops it on the crop screen and keeps it. */
    private void takeAndCropPhoto() throws IOException {
        app.click(R.id.camera_launcher);
        ShadowActivity.IntentForResult camera = device.getNextStartedActivityForResult();
        File output = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        output.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output)) {
            Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.LTGRAY);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        device.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Intent crop = device.getNextStartedActivity();
        assertEquals(QuadrilateralCropActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(QuadrilateralCropActivity.class, crop).setup().get();
        app.until(() -> true);
        cropScreen.findViewById(emc.captiva.mobile.sdk.R.id.CropSubmitButton).performClick();
        app.until(() -> app.view(R.id.camera_previw).isShown());
        app.click(R.id.accept_preview_button_text);
    }

    private boolean requested(String start) {
        for (String request : services.server().requests()) {
            if (request.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> filesIn(String folderId) {
        List<String> names = new ArrayList<>();
        for (SharedFile file : TiaaCrefDataHandler.getInstance().getCommunications().getSharedFiles()) {
            if (folderId.equals(file.getFolderId())) {
                names.add(file.getName());
            }
        }
        return names;
    }

    @Test
    public void uploadTwoFilesAndACroppedPhotoThenAlertTheAdvisor() throws IOException {
        openUpload();
        app.click(R.id.no_button_text);
        assertEquals("Taxes", ((TextView) app.view(R.id.topic_name_lbl)).getText().toString());
        app.click(R.id.help_link);
        app.untilShows("up to 9 files of at most 5MB each");
        app.click(R.id.close_btn);
        app.click(R.id.topic_terms_lbl);
        app.until(() -> requested("GET https://api.company.example/irest/phs/1234567/content?pagename=secure_site_wrapper"));
        // the terms show once fetched; then the participant closes them
        app.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.view(R.id.loading_circle).getVisibility() == View.GONE;
        });
        app.click(R.id.close_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pick(Uri.fromFile(document("Statement one.pdf", 2000)));
        pick(Uri.parse("content://example.documents/" + document("Pay stub.png", 0).getName()));
        takeAndCropPhoto();
        // the landscape photo is kept turned upright and sized to a letter page at 300 dpi
        File[] kept = CaptivaCoreHelper.getImageGalleryPath().listFiles();
        BitmapFactory.Options page = new BitmapFactory.Options();
        page.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(kept[0].getPath(), page);
        assertEquals(1, kept.length);
        assertEquals(2550 + "x" + 3450, page.outWidth + "x" + page.outHeight);
        ViewGroup files = app.view(R.id.selected_files_container);
        assertEquals(3, files.getChildCount());
        assertTrue(app.shows("Statement one.pdf") && app.shows("Pay stub.png"));

        // the terms are not accepted yet: nothing is sent
        app.click(R.id.upload_btn_text);
        assertEquals("Please accept terms", ShadowToast.getTextOfLatestToast());
        assertFalse(requested(UPLOAD));

        app.click(R.id.accept_switch).click(R.id.upload_btn_text);
        app.untilScreen(CommunicationsMessagesFragment.class);
        app.until(() -> services.server().outbox().contains("ALERT to ADVISOR about FILES for 1234567 (ALERT-FILESPART)"));
        assertTrue(requested(UPLOAD + "?submitForProcessing=false&folderId=F10 200"));
        app.until(() -> filesIn("F10").contains("Statement one.pdf"));
        List<String> taxes = filesIn("F10");
        assertTrue(taxes.toString(), taxes.contains("Statement one.pdf") && taxes.contains("Pay stub.png"));
        assertTrue(taxes.toString(), taxes.stream().anyMatch(name -> name.matches("img_\\d{8}_\\d{6}_\\d+\\.png")));
    }

    /**
     * Continuous capture on the capture SDK's camera screen: each picture comes with its similarity
     * to the picture kept before it, and a picture taken while the app keeps the previous one is
     * compared with that one too. The camera takes the same page each time.
     */
    @Test
    @Config(shadows = CameraTakingAPage.class)
    public void continuousCaptureComparesWithThePictureKept() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> similarities = new CopyOnWriteArrayList<>();
        Map<String, Object> parms = new HashMap<>();
        parms.put(CaptureImage.PICTURE_CONTEXT, caller);
        CaptureImage.continuousCapture(new ContinuousCaptureCallback() {
            @Override
            public ContinuousCaptureOperation newImage(byte[] imageData, HashMap<String, Object> extra) {
                similarities.add(extra.get("Similarity"));
                // the first picture is kept; the second is not, so the third is compared with the first; then stop
                return similarities.size() == 1 ? ContinuousCaptureOperation.ContinuousCaptureContinue
                        : similarities.size() == 2 ? ContinuousCaptureOperation.ContinuousCaptureContinueWithPrevious
                        : ContinuousCaptureOperation.ContinuousCaptureStop;
            }

            @Override
            public void onContinuousCaptureCanceled(int reason) {
                similarities.add("canceled " + reason);
            }
        }, parms);
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        // the preview comes up (the camera opens), then the capture button is tapped
        ShadowSurfaceView.FakeSurfaceHolder preview = shadowOf((SurfaceView) screen.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : preview.getCallbacks()) {
            callback.surfaceCreated(preview);
        }
        camera.findViewById(emc.captiva.mobile.sdk.R.id.id_capturebutton).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!camera.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        assertEquals(Arrays.asList(0.0, 1.0, 1.0), similarities);
    }

    /**
     * Documents for a transaction: images only, 3 MB at most, names with plain characters (else
     * renamed first), each file once; they are submitted for processing and no alert is sent.
     */
    @Test
    public void documentsForProcessingAreCheckedThenSubmittedWithoutAlert() throws IOException {
        openUpload();
        app.click(R.id.yes_button_text);
        pick(Uri.fromFile(document("Notes.txt", 100)));
        assertEquals("Unsupported file type.", ShadowToast.getTextOfLatestToast());
        pick(Uri.fromFile(document("Large scan.tif", 3_200_000)));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("maximum file size of 3MB"));
        pick(Uri.fromFile(document("Check.png", 0)));
        pick(Uri.fromFile(document("Check.png", 0)));
        assertEquals("This file is already selected", ShadowToast.getTextOfLatestToast());
        pick(Uri.fromFile(document("Form #2.png", 0)));
        app.untilShows("unrecognized characters");
        app.type(R.id.comm_center_new_folder_name, "Form 2").clickText("Rename");
        ViewGroup files = app.view(R.id.selected_files_container);
        assertEquals(2, files.getChildCount());
        assertTrue(app.shows("Check.png") && app.shows("Form 2.png"));

        app.type(R.id.special_instn, "For my rollover").click(R.id.accept_switch).click(R.id.upload_btn_text);
        app.untilScreen(CommunicationsMessagesFragment.class);
        assertTrue(requested(UPLOAD + "?submitForProcessing=true&folderId=F10 200"));
        assertTrue(services.server().outbox().containsAll(java.util.Arrays.asList(
                "SUBMITTED for processing by 1234567: Check.png", "SUBMITTED for processing by 1234567: Form 2.png")));
        assertFalse(requested("GET https://secure.company.example/private/ext2/ext-party-communication-rs-v1/communications/configuration"));
    }

    /**
     * The phone turned while the rename is asked: the upload screen comes back, without the
     * dialog, whose file and action are gone.
     */
    @Test
    public void renameAskedWhenTheScreenIsRecreated() throws IOException {
        openUpload();
        app.click(R.id.yes_button_text);
        pick(Uri.fromFile(document("Form #2.png", 0)));
        app.untilShows("unrecognized characters");
        app.controller.recreate();
        app.until(() -> true);
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommunicationUploadFileTermsFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Shared only, a file may be up to 5 MB. When the alert cannot be sent the files stay uploaded,
     * the screen is left, and the participant is offered to e-mail the advisor instead.
     */
    @Test
    public void whenTheAlertFailsTheAdvisorCanBeEmailed() throws IOException {
        openUpload();
        app.click(R.id.no_button_text);
        pick(Uri.fromFile(document("Will.pdf", 4_000_000)));
        assertTrue(app.shows("Will.pdf"));
        services.server().outage("/PIN/1234567/communication", 1);
        app.click(R.id.accept_switch).click(R.id.upload_btn_text);
        app.untilScreen(CommunicationsMessagesFragment.class);
        app.untilShows("E-mail my advisor");
        assertTrue(requested(UPLOAD + "?submitForProcessing=false&folderId=F10 200"));
        assertFalse(services.server().outbox().toString().contains("ALERT"));
        tap(app.top(), "E-mail my advisor");
        app.untilScreen(CommunicationsCreateEditMessageFragment.class);
    }

    /**
     * The phone turned while e-mailing the advisor is offered: the message center comes back
     * without the offer, whose button could no longer open the message.
     */
    @Test
    public void advisorOfferedWhenTheScreenIsRecreated() throws IOException {
        openUpload();
        app.click(R.id.no_button_text);
        pick(Uri.fromFile(document("Will.pdf", 0)));
        services.server().outage("/PIN/1234567/communication", 1);
        app.click(R.id.accept_switch).click(R.id.upload_btn_text);
        app.untilScreen(CommunicationsMessagesFragment.class);
        app.untilShows("E-mail my advisor");
        app.controller.recreate();
        app.until(() -> true);
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommunicationsMessagesFragment);
        assertFalse("an E-mail my advisor that opens nothing is shown", ShadowDialog.getLatestDialog().isShowing());
    }

    /** The device's camera: every picture it takes is the same light grey page. */
    @Implements(Camera.class)
    public static class CameraTakingAPage extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap page = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.LTGRAY);
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }

    /** Hands out the files of the app's cache by name, as a documents app does. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file(uri).getName(), file(uri).length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
