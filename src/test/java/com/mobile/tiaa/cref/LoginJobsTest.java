/*
 * Drives the app's sign-in screens through AppDriver under Robolectric, typing into fields,
 * clicking views and checking which screen, dialog text or server request follows each step. The
 * package-visible helpers start, toPassword, closeDialog, choose and newPassword build the common
 * paths and are reused by other test classes, such as the fingerprint tests that begin at the
 * password screen. Each flow begins with start(), which waits for the configs to load. Tests then
 * script the services rule's server (outages, line trouble, keyed-in calls) and read back its
 * request log and outbox to check what the app sent.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mobile.tiaa.cref.fragments.ContactUs.ContactUsMainFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.MarketResearchFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightsNewsFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingErrorFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.Login.BlockedFragment;
import com.mobile.tiaa.cref.fragments.Login.FullAccountLockFragment;
import com.mobile.tiaa.cref.fragments.Login.KBAFragment;
import com.mobile.tiaa.cref.fragments.Login.LegacyLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.LowRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.MediumRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.UnverifiedUserFragment;
import com.mobile.tiaa.cref.fragments.Login.UsernameFragment;
import com.mobile.tiaa.cref.fragments.WebRegistration.AccountRestricted;
import com.mobile.tiaa.cref.fragments.WebRegistration.EnterIdentificationCode;
import com.mobile.tiaa.cref.fragments.WebRegistration.ForgotUserID;
import com.mobile.tiaa.cref.fragments.WebRegistration.IdentificationOptions;
import com.mobile.tiaa.cref.fragments.WebRegistration.ResetPassword;
import com.mobile.tiaa.cref.fragments.WebRegistration.SecurityCallScreen;
import com.mobile.tiaa.cref.fragments.WebRegistration.SocialSecurityInput;
import com.mobile.tiaa.cref.fragments.WebRegistration.SocialWithQuestion;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Sign-in and its follow-ups against the stand-in for the company's services: password,
 * security question, legacy date of birth, identity questions, the blocked, locked and
 * restricted screens, the retry after the accounts fail to load, the logged-out links,
 * forgotten user ID, password reset and the temporary password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule; the tests
     * read it through requested() and server().
     */
    @Rule
    public final AppDriver.Services services = new AppDriver.Services();

    /**
     * Flows type into the username field only after this wait, so each begins on a screen whose
     * configs have finished loading.
     */
    static AppDriver start() {
        AppDriver app = AppDriver.launch();
        app.until(() -> app.activity.hasCompletedLoadingConfigs());
        return app;
    }

    /**
     * The user ID must be one the server routes to the low-risk password screen; an ID such as
     * legacy01 leads to LegacyLoginFragment instead, and the untilScreen wait here would not be
     * met.
     */
    static AppDriver toPassword(String userId) {
        AppDriver app = start();
        app.type(R.id.login_username_tiaa_form_field, userId).click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        return app;
    }

    /** Closes the error or success dialog on top by its title bar. */
    static void closeDialog(AppDriver app) {
        // Dialogs are closed through their title container, not a button, so this works for both
        // error and success dialogs that share the layout.
        app.click(R.id.error_notification_title_container);
    }

    /** Ticks the radio button of the identity-question option with this text. */
    static void choose(AppDriver app, String option) {
        // The option is found by the start of its text, and its radio button is looked up under
        // that text's parent, so this relies on each option row keeping the text and radio button
        // as siblings; every call also submits with Continue.
        app.untilShows(option);
        View text = AppDriver.startingWith(app.root(), option);
        ((View) text.getParent()).findViewById(R.id.radio_button).performClick();
        app.click(R.id.continuebtn);
    }

    static void newPassword(AppDriver app, String password, String again) {
        // Waiting for ResetPassword first lets this follow any flow that ends there: the temporary
        // password, the unlock and both reset routes.
        app.untilScreen(ResetPassword.class);
        app.type(R.id.enter_password, password).type(R.id.enter_newpassword, again).click(R.id.continue_button);
    }

    /** Forgot password from the password screen, then the Social Security number route. */
    private AppDriver toContactOptions(String ssn) {
        // radioButton1 picks the Social Security number route; the caller decides what follows
        // contact_me_now, the contact options or the mismatch error.
        AppDriver app = toPassword("jdoe2024");
        app.click(R.id.forgot_password);
        app.untilScreen(SocialWithQuestion.class);
        app.click(R.id.radioButton1).click(R.id.continue_button);
        app.untilScreen(SocialSecurityInput.class);
        app.type(R.id.enter_social, ssn).click(R.id.contact_me_now);
        return app;
    }

    private static void chooseContact(AppDriver app, String label) {
        app.untilScreen(IdentificationOptions.class);
        app.untilShows(label);
        // Here the radio button sits two levels above the label, under the whole option row,
        // unlike the identity questions.
        View row = (View) AppDriver.startingWith(app.root(), label).getParent().getParent();
        row.findViewById(R.id.radioButton).performClick();
        app.click(R.id.contact_me_now);
    }

    @Test
    public void signInWithUserIdAndPassword() {
        AppDriver app = start();
        app.type(R.id.login_username_tiaa_form_field, "jdoe").click(R.id.login_button);
        assertTrue(app.screen() instanceof UsernameFragment);
        // "jdoe" has 4 characters, so no request is made and the username screen stays.
        assertFalse("a user ID under 6 characters is not sent", services.requested("/logins"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        app.type(R.id.login_username_tiaa_form_field, "jdoe2024").click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, "Harbor#2025").click(R.id.login_button);
        // Harbor#2025 is one digit off the right password; after the dialog closes the app is back
        // on the username screen, not the password screen.
        app.untilShows("Invalid UserID and/or Password");
        closeDialog(app);
        assertTrue(app.screen() instanceof UsernameFragment);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Remember me is switched on before the successful sign-in, which is what makes the next
        // launch prefill the ID.
        app.view(R.id.login_remember_me_switch).performClick();
        app.type(R.id.login_username_tiaa_form_field, "jdoe2024").click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, "Harbor#2024").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        assertTrue(services.requested("/phs/1234567/pducts"));

        AppDriver again = start();
        // "jdoe2024" shows as "jdoe*****": the first 4 characters, then 5 stars for the 4 hidden
        // ones, so the masked text does not give the ID's length.
        assertEquals("jdoe*****", again.<TextView>view(R.id.tiaa_edit_text).getText().toString());
        // With the ID prefilled, one click goes straight to the password screen.
        again.click(R.id.login_button);
        again.untilScreen(LowRiskLoginFragment.class);
    }

    /** The keyboard is told the password field takes text and is a password, so it learns nothing. */
    @Test
    public void thePasswordFieldAsksTheKeyboardForAPassword() {
        AppDriver app = toPassword("jdoe2024");
        EditorInfo info = new EditorInfo();
        app.<TIAAFormField>view(R.id.login_password_tiaa_form_field).getEditText().onCreateInputConnection(info);
        // Only the class and variation bits are kept, so extra flags on the input type do not
        // affect the check; the expected value is TYPE_CLASS_TEXT (0x1) with
        // TYPE_TEXT_VARIATION_PASSWORD (0x80), 0x81.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                info.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
    }

    @Test
    public void securityQuestionAfterPassword() {
        AppDriver app = toPassword("asmith01");
        app.type(R.id.login_password_tiaa_form_field, "Maple#Leaf9").click(R.id.login_button);
        app.untilScreen(MediumRiskLoginFragment.class);
        // Two questions come in turn: the first right answer brings the second question, and the
        // second right answer signs in.
        app.untilShows("street you grew up on");
        app.type(R.id.medium_risk_secure_answer_text, "Oak").click(R.id.login_button);
        app.untilShows("In what city did your parents meet?");
        app.type(R.id.medium_risk_secure_answer_text, "Dayton").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void legacyPasswordAndDateOfBirth() {
        AppDriver app = start();
        app.type(R.id.login_username_tiaa_form_field, "legacy01").click(R.id.login_button);
        app.untilScreen(LegacyLoginFragment.class);
        // The same date in ISO form is refused with "Please enter a valid answer" and the app
        // returns to the username screen, while 11/02/1949 below succeeds, so the answer's format
        // matters.
        app.type(R.id.login_password_tiaa_form_field, "Willow#2019").type(R.id.login_question_tiaa_form_field, "1949-11-02");
        app.click(R.id.login_button);
        app.untilShows("Please enter a valid answer");
        assertTrue(app.screen() instanceof UsernameFragment);
        closeDialog(app);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        app.type(R.id.login_username_tiaa_form_field, "legacy01").click(R.id.login_button);
        app.untilScreen(LegacyLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, "Willow#2019").type(R.id.login_question_tiaa_form_field, "11/02/1949");
        app.click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void identityQuestionsRetryThenSignIn() {
        AppDriver app = toPassword("kbauser1");
        app.type(R.id.login_password_tiaa_form_field, "Cedar#Path5").click(R.id.login_button);
        app.untilScreen(KBAFragment.class);
        // Continue is clicked only once progress has ended.
        app.until(() -> !app.activity.isInProgress());
        app.click(R.id.continuebtn);
        choose(app, "Oak Lane");
        choose(app, "Harbor Savings");
        choose(app, "Maple Freight");
        // Three wrong answers end on the unverified-user screen, whose action button starts a new
        // round of questions.
        app.untilScreen(UnverifiedUserFragment.class);
        app.untilShows("Some of your answers were incorrect");

        app.click(R.id.actionbtn);
        app.untilScreen(KBAFragment.class);
        // The second round needs four choices, one of them skipping a question, before the landing
        // screen and the personal information request.
        choose(app, "Birch Road");
        choose(app, "Skip Question");
        choose(app, "Northgate Schools");
        choose(app, "Dane");
        app.untilScreen(LandingFragment.class);
        assertTrue(services.requested("/phs/pi"));
    }

    @Test
    public void blockedAndLockedAccounts() {
        // Each user gets a separate launch, so the blocked screen and the lock flow run in one
        // test.
        AppDriver denied = toPassword("denied01");
        denied.type(R.id.login_password_tiaa_form_field, "Birch#4455").click(R.id.login_button);
        denied.untilScreen(BlockedFragment.class);
        denied.untilShows("Your account is blocked");

        AppDriver app = toPassword("mlocked1");
        app.type(R.id.login_password_tiaa_form_field, "Granite#77").click(R.id.login_button);
        app.untilScreen(FullAccountLockFragment.class);
        app.click(R.id.unlock_button);
        app.untilScreen(SocialWithQuestion.class);
        app.untilShows("What was the make of your first car?");
        // The unlock takes the Social Security number in the shared edit text and the car answer
        // together.
        app.type(R.id.tiaa_edit_text, "345678901").type(R.id.enter_answer, "Pinto").click(R.id.continue_button);
        newPassword(app, "Granite2026", "Granite2026");
        app.untilScreen(LandingFragment.class);
    }

    /**
     * The phone turned while the numbers for calling from abroad are shown: the locked-account
     * screen comes back without the dialog, which had lost its title and text.
     */
    @Test
    public void callingOutsideTheUsShownWhenTheScreenIsRecreated() {
        AppDriver app = toPassword("mlocked1");
        app.type(R.id.login_password_tiaa_form_field, "Granite#77").click(R.id.login_button);
        app.untilScreen(FullAccountLockFragment.class);
        app.click(R.id.text_view_bottom2);
        app.untilShows("Calling outside the U.S.?");
        // Recreating the activity stands for turning the phone; the checks go through the
        // controller because recreation replaces the activity the driver first held.
        app.controller.recreate();
        app.until(() -> true);
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof FullAccountLockFragment);
        assertFalse("an empty dialog is shown", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void restrictedAfterWrongSocialSecurityNumbers() {
        AppDriver app = toContactOptions("111223333");
        // toContactOptions made the first wrong submission, so this loop makes attempts 2 and 3;
        // the third mismatch leads to the restricted screen.
        for (int attempt = 2; attempt <= 3; attempt++) {
            app.untilShows("The SSN number you provided does not match our records");
            closeDialog(app);
            app.type(R.id.enter_social, "111223333").click(R.id.contact_me_now);
        }
        app.untilScreen(AccountRestricted.class);
        app.click(R.id.text_view_bottom2);
        app.untilShows("Calling outside the U.S.?");
    }

    @Test
    public void forgotPasswordOnTheLegacyScreenOpensTheDesktopDialog() {
        AppDriver app = start();
        app.type(R.id.login_username_tiaa_form_field, "legacy01").click(R.id.login_button);
        app.untilScreen(LegacyLoginFragment.class);
        app.click(R.id.forgot_password);
        app.untilShows("Please continue on our full website from a computer.");
        app.click(R.id.dialog_body_sub_text_external);
        app.untilShows("Calling outside the U.S.?");
    }

    @Test
    public void retryAfterTheAccountsFailToLoad() {
        // The outage makes the products load after sign-in fail, so the app lands on the error
        // screen, and the retry then reaches the landing screen.
        services.server().outage("/pducts", 1);
        AppDriver app = toPassword("jdoe2024");
        app.type(R.id.login_password_tiaa_form_field, "Harbor#2024").click(R.id.login_button);
        app.untilScreen(LandingErrorFragment.class);
        app.click(R.id.pducts_error_try_again_button);
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void loggedOutQuickLinks() {
        AppDriver app = start();
        app.click(R.id.login_layout_market_research_tab);
        app.untilScreen(MarketResearchFragment.class);
        // Going back is held until loading has ended, and the Contact Us path first dismisses its
        // prompt with "Not Right Now".
        app.until(() -> !app.activity.isInProgress());
        app.back();
        app.untilScreen(UsernameFragment.class);

        app.click(R.id.find_local_office_button_layout);
        app.untilScreen(ContactUsMainFragment.class);
        app.clickText("Not Right Now");
        app.until(() -> !app.activity.isInProgress());
        app.back();
        app.untilScreen(UsernameFragment.class);

        app.click(R.id.education_tools_layout);
        app.untilScreen(InsightsNewsFragment.class);
    }

    @Test
    public void forgottenUserIdByEmail() {
        AppDriver app = start();
        app.click(R.id.forgot_userid);
        app.untilScreen(ForgotUserID.class);
        app.type(R.id.enter_emailid, "jordan.doe").click(R.id.continue_button);
        // An ID without a domain brings the example address hint, and an address the server does
        // not know gives the invalid-address error.
        app.untilShows("example@mail.com");
        app.type(R.id.enter_emailid, "nobody@mail.example").click(R.id.continue_button);
        app.untilShows("Please enter a valid e-mail address.");
        closeDialog(app);
        app.type(R.id.enter_emailid, "jordan.doe@mail.example").click(R.id.continue_button);
        // "jordan.doe" has 10 characters and is shown as "jo" plus 8 stars, keeping the domain
        // whole.
        app.untilShows("Your user ID was sent to jo********@mail.example.");
        List<String> outbox = services.server().outbox();
        assertEquals("EMAIL to jordan.doe@mail.example: your user ID is jdoe2024", outbox.get(outbox.size() - 1));
    }

    @Test
    public void resetPasswordWithATextedCode() {
        AppDriver app = toContactOptions("123456789");
        chooseContact(app, "Text Message");
        app.untilScreen(EnterIdentificationCode.class);
        List<String> outbox = services.server().outbox();
        String text = outbox.get(outbox.size() - 1);
        // The verification code is the last 6 characters of the texted message; "000000" is tried
        // first to get the wrong-code error.
        assertTrue(text, text.startsWith("TEXT to 7045550142: your verification code is "));
        app.type(R.id.identification_code, "000000").click(R.id.continue_button);
        app.untilShows("The code you entered is not correct.");
        closeDialog(app);
        app.type(R.id.identification_code, text.substring(text.length() - 6)).click(R.id.continue_button);
        newPassword(app, "Harbor2025", "Harbor2025");
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void resetPasswordWithACall() {
        AppDriver app = toContactOptions("123456789");
        chooseContact(app, "MOBILE");
        app.untilScreen(SecurityCallScreen.class);
        app.untilShows("enter the code");
        String first = shownCode(app);
        app.until(() -> services.requested("/call"));
        // Keying in the shown code without its first digit, 5 digits, makes the call fail, which
        // brings the apology and the Call me again link.
        services.server().keyInCall("7045550142", first.substring(1));
        untilPolled(app, () -> app.shows("We apologize") && app.shows("We could not reach you."));
        app.clickText("Call me again");
        app.until(() -> !shownCode(app).equals(first));
        // Calling again must show a new code and send a second /oob request before the full code
        // is keyed in.
        assertEquals(2, services.server().requests().stream().filter(r -> r.contains("/oob ")).count());
        services.server().keyInCall("7045550142", shownCode(app));
        untilPolled(app, () -> app.screen() instanceof ResetPassword);
        newPassword(app, "Harbor2025", "Harbor2025");
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void resetPasswordWithACallAfterTroubleOnTheLine() {
        // Trouble on the line makes the first call fail before any code is keyed, so the whole
        // text is compared rather than the code.
        services.server().lineTrouble("7045550142");
        AppDriver app = toContactOptions("123456789");
        chooseContact(app, "MOBILE");
        app.untilScreen(SecurityCallScreen.class);
        untilPolled(app, () -> app.shows("We apologize") && app.shows("We could not reach you."));
        String first = app.root().<TextView>findViewById(R.id.tv_email_text5).getText().toString();
        app.clickText("Call me again");
        app.until(() -> !first.equals(app.<TextView>view(R.id.tv_email_text5).getText().toString()));
        services.server().keyInCall("7045550142", shownCode(app));
        untilPolled(app, () -> app.screen() instanceof ResetPassword);
    }

    private static String shownCode(AppDriver app) {
        // The code is the first run of 6 digits in the call screen's text; the assertion fails if
        // none is shown.
        Matcher code = Pattern.compile("\\d{6}").matcher(app.<TextView>view(R.id.tv_email_text5).getText());
        assertTrue(code.find());
        return code.group();
    }

    /** Lets the call screen's poll timer run until the condition holds. */
    private static void untilPolled(AppDriver app, BooleanSupplier condition) {
        app.until(() -> {
            // Each check first runs 2 seconds of the main looper's clock, letting the poll timer's
            // posted tasks fire before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void replaceATemporaryPassword() {
        AppDriver app = toPassword("tempuser1");
        app.type(R.id.login_password_tiaa_form_field, "Temp#0001x").click(R.id.login_button);
        // Robin2062 differs from Robin2026, so the mismatch error comes; after closing it the
        // screen is still ResetPassword, which lets newPassword run again.
        newPassword(app, "Robin2026", "Robin2062");
        app.untilShows("The password you provided does not match.");
        closeDialog(app);
        newPassword(app, "Robin2026", "Robin2026");
        app.untilScreen(LandingFragment.class);
        assertTrue(services.requested("/new-password"));
    }
}
