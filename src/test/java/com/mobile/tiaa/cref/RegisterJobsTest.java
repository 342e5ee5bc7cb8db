/*
 * Runs the online-access registration wizard, in which each step is a card appended to
 * card_container and the helpers always act on the last card. A test starts on the username
 * screen, taps the register link, and moves through email, SSN and birth date, personal info,
 * credentials, security questions, review and success, waiting after each continue for the
 * activity's progress to end. Checks cover inputs refused before any request goes out (seen
 * through services.requested), the success message in the server outbox, and the three endings:
 * signing in, identity questions, or being sent to Forgot User ID.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.Login.KBAFragment;
import com.mobile.tiaa.cref.fragments.Login.LowRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.UnverifiedUserFragment;
import com.mobile.tiaa.cref.fragments.Login.UsernameFragment;
import com.mobile.tiaa.cref.fragments.Register.RegisterUserFragment;
import com.mobile.tiaa.cref.fragments.Register.RegistrationCredentialsCard;
import com.mobile.tiaa.cref.fragments.Register.RegistrationPersonalInfoCard;
import com.mobile.tiaa.cref.fragments.Register.RegistrationReviewCard;
import com.mobile.tiaa.cref.fragments.Register.RegistrationSecurityCard;
import com.mobile.tiaa.cref.fragments.Register.RegistrationSsnDobCard;
import com.mobile.tiaa.cref.fragments.Register.RegistrationSuccessCard;
import com.mobile.tiaa.cref.fragments.WebRegistration.ForgotUserID;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration for online access from the username screen's link, card by card, against the
 * stand-in for the company's services; then the new user signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /**
     * The rule answers the app's requests, records which paths were asked for and keeps an outbox
     * of the messages sent.
     */
    @Rule
    public final AppDriver.Services services = new AppDriver.Services();

    /**
     * Starts from LoginJobsTest's launch on the username screen and taps the register link there.
     */
    private static AppDriver register() {
        AppDriver app = LoginJobsTest.start();
        app.click(R.id.register_user);
        app.untilScreen(RegisterUserFragment.class);
        return app;
    }

    /** The card on show: the last one in the card container. */
    private static View card(AppDriver app) {
        ViewGroup cards = app.activity.findViewById(R.id.card_container);
        // Earlier cards stay in the container under the new one, so the last child is the one on
        // show; with no children this asks for index -1, which ViewGroup.getChildAt answers with
        // null.
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    private static void untilCard(AppDriver app, Class<?> type) {
        // Requiring no progress as well keeps typing off a card that has appeared while its
        // request is still running; a null card fails isInstance, so an empty container keeps the
        // wait going.
        app.until(() -> app.activity.findViewById(R.id.card_container) != null && type.isInstance(card(app))
                && !app.activity.isInProgress());
    }

    private static void type(AppDriver app, int id, String text) {
        // Sets the text straight on the field of the card on show.
        card(app).<EditText>findViewById(id).setText(text);
    }

    private static void next(AppDriver app) {
        // Waiting on progress rather than on a new card lets a refused input be checked on the
        // same card, as the short zip and the bad password are.
        card(app).findViewById(R.id.continue_button).performClick();
        app.until(() -> !app.activity.isInProgress());
    }

    private static void birthDate(AppDriver app, int year, int month, int day) {
        card(app).findViewById(R.id.dob_layout).performClick();
        app.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so the helper's month 9 is passed as 8 and the field
        // then shows month 09.
        picker.updateDate(year, month - 1, day);
        // Confirming with the positive button hands the date to the card, which may refuse it with
        // a toast.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is true at once, so this only gives the driver one wait for the dialog's
        // result to be handled.
        app.until(() -> true);
    }

    /** Opens the drop-down of this field and picks its row at this position. */
    private static void pick(AppDriver app, int field, int row) {
        card(app).findViewById(field).performClick();
        // The drop-down opens as a popup window, taken as the latest one the application's shadow
        // recorded.
        PopupWindow popup = shadowOf(app.activity.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.content_layout)).getChildAt(row).performClick();
        app.until(() -> true);
    }

    /**
     * Shared end of the wizard: user ID and password, the confirmation, three question-and-answer
     * pairs, review, and the success card.
     */
    private static void credentialsAndQuestions(AppDriver app, String userId, String password) {
        untilCard(app, RegistrationCredentialsCard.class);
        type(app, R.id.enter_userid_tf, userId);
        type(app, R.id.enter_pass_tf, password);
        next(app);
        // The confirmation is typed only after a first continue, into whatever card is then last.
        type(app, R.id.enter_conf_pass_tf, password);
        next(app);
        untilCard(app, RegistrationSecurityCard.class);
        pick(app, R.id.select_question_1_tf, 0);
        type(app, R.id.enter_answer_1_tf, "Biscuit");
        pick(app, R.id.select_question_2_tf, 1);
        type(app, R.id.enter_answer_2_tf, "Dayton");
        pick(app, R.id.select_question_3_tf, 0);
        type(app, R.id.enter_answer_3_tf, "Asheville");
        next(app);
        untilCard(app, RegistrationReviewCard.class);
        next(app);
        untilCard(app, RegistrationSuccessCard.class);
    }

    @Test
    public void newUserRegistersThroughEveryCardThenSignsIn() {
        AppDriver app = register();
        // An email with nothing after the "@" is refused on the card: the error shows the example
        // format and /validations/initiate is never requested.
        type(app, R.id.enter_email_tf, "casey.n@");
        next(app);
        assertEquals("example@mail.com", card(app).<TextView>findViewById(R.id.email_error).getText().toString());
        assertFalse(services.requested("/validations/initiate"));
        type(app, R.id.enter_email_tf, "casey.n@mail.example");
        next(app);

        untilCard(app, RegistrationSsnDobCard.class);
        type(app, R.id.enter_ss_tf, "987654321");
        // A birth year this recent is refused with a toast, so the second call then sets a valid
        // date on the same card.
        birthDate(app, 2015, 1, 1);
        assertEquals("Please select a valid date", ShadowToast.getTextOfLatestToast());
        birthDate(app, 1975, 9, 30);
        assertEquals("09/30/1975", card(app).<TextView>findViewById(R.id.enter_dob_tf).getText().toString());
        next(app);

        untilCard(app, RegistrationPersonalInfoCard.class);
        app.untilShows("Casey Nguyen, please enter your contact information.");
        type(app, R.id.enter_primary_tf, "7045550123");
        next(app);

        untilCard(app, RegistrationCredentialsCard.class);
        type(app, R.id.enter_userid_tf, "cnguyen75");
        // An all lower-case password brings up the upper-case rule line, and the user-ID status is
        // not requested.
        type(app, R.id.enter_pass_tf, "casey2024x");
        next(app);
        assertTrue("the upper-case rule shows", card(app).findViewById(R.id.tv_two).isShown());
        assertFalse(services.requested("/user-id-status"));
        // The same user ID with an upper-case letter in the password now passes.
        credentialsAndQuestions(app, "cnguyen75", "Casey2024x");
        app.untilShows("Welcome Casey Nguyen");
        // Every step of a full registration must have reached the services.
        for (String path : new String[] {"/validations/initiate", "/registrations", "/user/user-id-status", "/questions"}) {
            assertTrue(path, services.requested(path));
        }
        List<String> outbox = services.server().outbox();
        // The last message sent names the new user ID.
        assertTrue(outbox.get(outbox.size() - 1).endsWith("your online access is set up, user ID cnguyen75"));

        // Continue on the success card leads here to the unverified-user screen; exiting returns
        // to the username screen for a normal sign-in.
        next(app);
        app.untilScreen(UnverifiedUserFragment.class);
        app.click(R.id.exitbtn);
        app.untilScreen(UsernameFragment.class);
        app.type(R.id.login_username_tiaa_form_field, "cnguyen75").click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        // The new user signs in through the low-risk password screen.
        app.type(R.id.login_password_tiaa_form_field, "Casey2024x").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void secondNewUserGivesAMailingAddressAndAnswersIdentityQuestions() {
        AppDriver app = register();
        type(app, R.id.enter_email_tf, "drew.park@mail.example");
        next(app);
        untilCard(app, RegistrationSsnDobCard.class);
        type(app, R.id.enter_ss_tf, "876543210");
        birthDate(app, 1990, 5, 17);
        next(app);

        untilCard(app, RegistrationPersonalInfoCard.class);
        type(app, R.id.enter_address_1_tf, "12 Lake Drive");
        type(app, R.id.enter_address_city_tf, "Madison");
        pick(app, R.id.selected_state_tv, 49);
        assertEquals("Wisconsin", card(app).<TextView>findViewById(R.id.selected_state_tv).getText().toString());
        // A four-digit zip is refused, and the personal info card stays after continue.
        type(app, R.id.enter_zip_tf, "5370");
        type(app, R.id.enter_primary_tf, "6085550111");
        next(app);
        assertTrue(card(app) instanceof RegistrationPersonalInfoCard);
        type(app, R.id.enter_zip_tf, "53703");
        next(app);

        credentialsAndQuestions(app, "dpark90", "Drew2024x");
        // For this user the success card's continue leads to identity questions rather than the
        // unverified-user screen.
        next(app);
        app.untilScreen(KBAFragment.class);
        app.until(() -> !app.activity.isInProgress());
        app.click(R.id.continuebtn);
        // Each answer is picked by its text through LoginJobsTest.choose, one question at a time.
        LoginJobsTest.choose(app, "Lake Drive");
        LoginJobsTest.choose(app, "Hatchback 2015");
        LoginJobsTest.choose(app, "Ridge Academy");
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void existingUserIsSentToTheForgottenUserId() {
        AppDriver app = register();
        type(app, R.id.enter_email_tf, "jordan.doe@mail.example");
        next(app);
        untilCard(app, RegistrationSsnDobCard.class);
        // This SSN and birth date belong to someone who already has online access, so the wizard
        // stops with a message and a Forgot User ID link.
        type(app, R.id.enter_ss_tf, "123456789");
        birthDate(app, 1961, 4, 12);
        next(app);
        app.untilShows("An online account already exists for you.");
        app.clickText("Forgot User ID");
        app.untilScreen(ForgotUserID.class);
    }
}
