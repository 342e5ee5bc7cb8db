package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.syvitec.mobilesdk.XfaCore;
import com.syvitec.mobilesdk.XfaMobileSdk;
import com.syvitec.mobilesdk.XfaMobileSdkEventInterface;

import example.company.services.ServicesRule;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

/**
 * Fingerprint sign-in and enrolment stay off while MainActivity.ENABLE_TOUCH_ID is false: the
 * start skips BioMetricsManager.initBioMetrics and the SDK, so no fingerprint screen opens, no
 * fingerprint request goes out and Settings offers no fingerprint entry. The SDK itself is also
 * started from the app's screen, its core service running without the core's native library, to
 * see how it hands the core's results on.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {

    @Rule
    public final ServicesRule services = new AppDriver.Services();

    @Test
    public void withTheFlagOffSignInAndSettingsOfferNoFingerprint() {
        AppDriver app = LoginJobsTest.toPassword("jdoe2024");
        app.type(R.id.login_password_tiaa_form_field, "Harbor#2024").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        app.until(() -> !app.activity.isInProgress());

        int tokenRequests = 0;
        for (String request : services.server().requests()) {
            assertFalse(request, request.contains("/secure-authentication/enroll") || request.contains("/secure-authentication/login"));
            tokenRequests += request.contains("/secure-authentication/process-token") ? 1 : 0;
        }
        assertEquals("only the watch's token, no fingerprint refresh token", 1, tokenRequests);

        RecyclerView menu = app.activity.findViewById(R.id.drawer_menu_list);
        for (int position = 0; position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            app.until(() -> true);
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(position);
            if (row != null && "Menu Item - Settings".contentEquals(String.valueOf(row.itemView.getContentDescription()))) {
                row.itemView.performClick();
                break;
            }
        }
        RecyclerView settings = app.activity.findViewById(R.id.drawer_sub_menu_list);
        app.until(() -> settings.getAdapter() != null);
        assertEquals("the header, personal information and communication preferences", 3, settings.getAdapter().getItemCount());
        assertTrue(app.screen() instanceof LandingFragment);
    }

    /** The SDK's answers to the app, as "method[arguments]". */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    /**
     * Starts the fingerprint SDK from the app's screen, as MainActivity does with the flag on, and
     * its core service; the core's results are then handed in as the native core reports them.
     */
    private XfaCore startSdk(AppDriver app) {
        XfaMobileSdkEventInterface callbacks = (XfaMobileSdkEventInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XfaMobileSdkEventInterface.class}, (sdk, method, args) -> answers.add(method.getName() + Arrays.toString(args)));
        // as in a fresh process: no SDK yet and no core thread left from an earlier test
        ReflectionHelpers.setStaticField(XfaMobileSdk.class, "globalInstance", null);
        ReflectionHelpers.setStaticField(XfaCore.class, "myThread", null);
        assertEquals(0, XfaMobileSdk.instance().initSdk(app.activity, "YOUR_SYVITEC_APP_ID", callbacks));
        Intent start = shadowOf(app.activity).getNextStartedService();
        return Robolectric.buildService(XfaCore.class, start).create().startCommand(0, 1).get();
    }

    @Test
    @Config(instrumentedPackages = "com.syvitec.mobilesdk", shadows = CoreWithoutLibrary.class)
    public void aFailedUserStateQueryIsReportedToTheApp() {
        AppDriver app = AppDriver.launch();
        XfaCore core = startSdk(app);
        // the user-state result (15) of the start-up query: the network failed, so no state comes
        core.routerCoreCallback(15, "", XfaCore.DEVICE_MSG_STATUS_NETWORK_FAILURE);
        app.until(() -> answers.contains("initSdkRsp[3]"));
        core.quit();
    }

    @Test
    @Config(instrumentedPackages = "com.syvitec.mobilesdk", shadows = CoreWithoutLibrary.class)
    public void failedAddResultsBringNoAssociation() {
        AppDriver app = AppDriver.launch();
        XfaCore core = startSdk(app);
        // the add-association (2) and add-device (21) results: the network failed, so no association comes
        core.routerCoreCallback(2, "", XfaCore.DEVICE_MSG_STATUS_NETWORK_FAILURE);
        core.routerCoreCallback(21, "", XfaCore.DEVICE_MSG_STATUS_NETWORK_FAILURE);
        app.until(() -> answers.size() == 2);
        assertEquals(Arrays.asList("addRelationshipRsp[3, 0, null]", "addDeviceRsp[3, 0, null]"), answers);
        assertEquals(0, core.getNumAssns());
        core.quit();
    }

    @Test
    @Config(instrumentedPackages = "com.syvitec.mobilesdk", shadows = CoreWithoutLibrary.class)
    public void aDeletedAssociationIsNoLongerActive() {
        AppDriver app = AppDriver.launch();
        XfaCore core = startSdk(app);
        // the add-association result (2) with the new association, then the delete result (3) for its id
        core.routerCoreCallback(2, "<relationships><relationship id=\"R1\" name=\"Company\" enabled=\"true\"/></relationships>",
                XfaCore.DEVICE_MSG_STATUS_SUCCESS);
        app.until(() -> answers.size() == 1);
        assertTrue(core.isAssociationActive("R1"));
        core.routerCoreCallback(3, "R1", XfaCore.DEVICE_MSG_STATUS_SUCCESS);
        app.until(() -> answers.contains("delRelationshipRsp[0]"));
        assertFalse(core.isAssociationActive("R1"));
        core.quit();
    }

    /** The fingerprint SDK's native core is not here: its library is not loaded, and its native calls answer 0, false or null. */
    @Implements(value = XfaCore.class, isInAndroidSdk = false)
    public static class CoreWithoutLibrary extends ShadowService {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
