/*
 * Drives the account screens end to end under Robolectric against one AccountServer shared by
 * every test of the class, its base URL passed to the app through the ApiConfig.BASE_URL_PROPERTY
 * system property. Each test registers its own account with its own email through
 * RegisterLoginTest, walks the screens by tapping view ids and typing into fields with Journey,
 * and lets ScreenTour.settle pass between a request and its check. Outcomes are read from the
 * screen reached, from the intent of the page opened, or from a direct API login whose status code
 * is compared with AccountServer.OK.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.retrieve.activity.RetrieveStepFirstActivity;
import com.tormenix.app.retrieve.activity.RetrieveStepFourActivity;
import com.tormenix.app.retrieve.activity.RetrieveStepSecondActivity;
import com.tormenix.app.retrieve.activity.RetrieveStepThirdActivity;
import com.tormenix.app.system.view.activity.DeleteAccountActivity;
import com.tormenix.app.system.view.activity.NewSystemActivity;
import com.tormenix.app.system.view.activity.TermsActivity;
import com.tormenix.app.user.view.activity.ChangePwdActivity;
import com.tormenix.app.user.view.activity.ForgetPwdActivity;
import com.tormenix.app.user.view.activity.GdprDescActivity;
import com.tormenix.app.user.view.activity.ModifyUserPwdActivity;
import com.tormenix.app.user.view.activity.NewLoginActivity;
import com.tormenix.app.user.view.activity.RegisterActivity;
import com.tormenix.app.user.view.activity.SingleWebViewActivity;
import com.tormenix.app.user.view.activity.UpdateWarnActivity;
import com.tormenix.app.user.view.activity.UserEditActivity;
import com.tormenix.app.user.view.activity.WelcomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import api.ApiClient;
import config.ApiConfig;
import server.AccountServer;

/** Password reset and change, account deletion, and the GDPR, terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Static, so accounts registered by earlier tests stay on the server for later ones; this is
     * why every test registers with an email no other test uses.
     */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        // Set once here, before any test opens a screen, so every screen of the class sends its
        // requests to this server.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    /** Screens of one test must not hear the broadcasts of the next (the broadcaster outlives a test). */
    @After
    public void closeScreens() {
        Journey.clearTask();
    }

    @AfterClass
    public static void stopServer() {
        // Closed only after the class, so the server and its accounts live across all tests.
        server.close();
    }

    @Before
    public void forgetLastTap() throws Exception {
        // Runs before every test, so no remembered tap is carried over from the previous test.
        Journey.forgetLastTap();
    }

    /**
     * Logs in through the API without any screen and returns the status_code of the first JSON
     * answer; blockingFirst holds the test thread until it arrives, so callers can assert at once
     * whether a password is currently accepted.
     */
    static int loginStatus(String email, String password) {
        return ApiClient.service.login(email, password).blockingFirst().get("status_code").getAsInt();
    }

    /**
     * The settings entry is tapped after the user tab is opened on the same main screen; the
     * activity it starts is returned for the caller's taps.
     */
    static Activity settings(Activity main) throws Exception {
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.setLly);
        return Journey.next(main, NewSystemActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCode() throws Exception {
        // Registering and then logging out leaves the welcome screen, so the login path below
        // starts with no session.
        Activity welcome = RegisterLoginTest.logOut(RegisterLoginTest.register("fo@example.org", "secret1"));
        Journey.tap(welcome, R.id.loginBtn);
        Activity login = Journey.next(welcome, NewLoginActivity.class);
        Journey.type(login, R.id.accountEt, "fo@example.org");
        // The email is typed only on the login screen; the reset screen is never given it, so the
        // account it works on comes from here.
        Journey.tap(login, R.id.forgetPwdTv);
        Activity forget = Journey.next(login, ForgetPwdActivity.class);
        Journey.tap(forget, R.id.tvSendCode);
        ScreenTour.settle(800);
        // The code is taken from the server's record for this email rather than from any mail; the
        // settle before it lets the send-code request reach the server first.
        Journey.type(forget, R.id.etCode, server.resetCodeFor("fo@example.org"));
        ScreenTour.settle(800);
        Journey.tap(forget, R.id.btnNext);
        Activity change = Journey.next(forget, ChangePwdActivity.class);
        Journey.type(change, R.id.etPassword, "newpass1");
        Journey.type(change, R.id.etConfirmPassword, "newpass1");
        Journey.tap(change, R.id.btnConfirm);
        ScreenTour.settle(800);
        // The reset is proven by a direct login with the new password, not by the screen shown
        // after confirming.
        assertEquals(AccountServer.OK, loginStatus("fo@example.org", "newpass1"));
    }

    @Test
    public void retrievalStartsFromTheResetScreenWithTheAccountsEmailAndName() throws Exception {
        Activity welcome = RegisterLoginTest.logOut(RegisterLoginTest.register("re@example.org", "secret1"));
        Journey.tap(welcome, R.id.loginBtn);
        Activity login = Journey.next(welcome, NewLoginActivity.class);
        Journey.type(login, R.id.accountEt, "re@example.org");
        Journey.tap(login, R.id.forgetPwdTv);
        Activity forget = Journey.next(login, ForgetPwdActivity.class);
        // This link leads to the four-step retrieval instead of the emailed code.
        Journey.tap(forget, R.id.tvNoCode);
        Activity first = Journey.next(forget, RetrieveStepFirstActivity.class);
        Journey.type(first, R.id.nameEdit, "Someone");
        Journey.tap(first, R.id.nextButton);
        ScreenTour.settle(800);
        // A wrong name is rejected with this toast and the test stays on step one; correcting the
        // name on the same screen then moves on to step two.
        assertEquals("no account with this email and name", Journey.toast());
        Journey.type(first, R.id.nameEdit, "Ann");
        Journey.tap(first, R.id.nextButton);
        ScreenTour.settle(800);
        Journey.next(first, RetrieveStepSecondActivity.class);
    }

    @Test
    public void forgottenAccountIsRetrievedThroughTheFourStepsAndItsNewPasswordLogsIn() throws Exception {
        Activity welcome = RegisterLoginTest.logOut(RegisterLoginTest.register("rt@example.org", "secret1"));
        Journey.tap(welcome, R.id.loginBtn);
        Activity login = Journey.next(welcome, NewLoginActivity.class);
        Journey.type(login, R.id.accountEt, "rt@example.org");
        Journey.tap(login, R.id.forgetPwdTv);
        Activity forget = Journey.next(login, ForgetPwdActivity.class);
        Journey.tap(forget, R.id.tvNoCode);
        Activity first = Journey.next(forget, RetrieveStepFirstActivity.class);
        Journey.type(first, R.id.nameEdit, "Ann");
        Journey.tap(first, R.id.nextButton);
        ScreenTour.settle(800);
        Activity second = Journey.next(first, RetrieveStepSecondActivity.class);
        // Step two is answered with the woman option, a birthday from the date picker and the
        // height from its dialog, confirmed as shown.
        Journey.tap(second, R.id.step2_womanLay);
        Journey.tap(second, R.id.birthday_tv);
        Journey.pickDate(1990, 5, 17);
        Journey.tap(second, R.id.heightEt);
        Journey.confirmLatestDialog();
        Journey.tap(second, R.id.retrieve_step2_btn);
        ScreenTour.settle(800);
        Activity third = Journey.next(second, RetrieveStepThirdActivity.class);
        // Step three is submitted without filling any field.
        Journey.tap(third, R.id.retrieve_step3_btn);
        ScreenTour.settle(800);
        Activity fourth = Journey.next(third, RetrieveStepFourActivity.class);
        Journey.type(fourth, R.id.passwordEdit, "found12");
        Journey.type(fourth, R.id.confirmEdit, "found12");
        Journey.tap(fourth, R.id.retrieve_step4_btn);
        ScreenTour.settle(800);
        // After the new password is set the app returns to login, where the new password reaches
        // UpdateWarnActivity; the old password is then refused, so it was replaced rather than
        // added.
        Activity again = Journey.next(fourth, NewLoginActivity.class);
        Journey.type(again, R.id.accountEt, "rt@example.org");
        Journey.type(again, R.id.passwordEt, "found12");
        Journey.tap(again, R.id.loginBtn);
        ScreenTour.settle(1500);
        Journey.next(again, UpdateWarnActivity.class);
        assertNotEquals(AccountServer.OK, loginStatus("rt@example.org", "secret1"));
    }

    @Test
    public void passwordIsChangedFromTheProfileThenTheAccountIsDeleted() throws Exception {
        Activity main = RegisterLoginTest.register("ch@example.org", "secret1");
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.user_message);
        Activity edit = Journey.next(main, UserEditActivity.class);
        Journey.tap(edit, R.id.modifyPasswordButton);
        Activity modify = Journey.next(edit, ModifyUserPwdActivity.class);
        Journey.type(modify, R.id.oldPwd, "secret1");
        Journey.type(modify, R.id.newPwd, "newpass2");
        Journey.type(modify, R.id.confirmNewPwd, "newpass2");
        Journey.tap(modify, R.id.upDatePwdBtn);
        ScreenTour.settle(800);
        // Checked before the deletion, so the later refusal of the same credentials can only come
        // from the deleted account.
        assertEquals(AccountServer.OK, loginStatus("ch@example.org", "newpass2"));
        Activity settings = settings(main);
        Journey.tapText(settings, settings.getString(R.string.SystemViewController_delete_account));
        Activity delete = Journey.next(settings, DeleteAccountActivity.class);
        Journey.tap(delete, R.id.delete_account);
        // Deletion takes two dialogs; button index 1 is tapped in each.
        Journey.tapDialogButton(1);
        Journey.tapDialogButton(1);
        ScreenTour.settle(800);
        assertNotEquals(AccountServer.OK, loginStatus("ch@example.org", "newpass2"));
    }

    @Test
    public void accountIsDeletedAfterBothConfirmations() throws Exception {
        Activity settings = settings(RegisterLoginTest.register("del@example.org", "secret1"));
        Journey.tapText(settings, settings.getString(R.string.SystemViewController_delete_account));
        Activity delete = Journey.next(settings, DeleteAccountActivity.class);
        Journey.tap(delete, R.id.delete_account);
        Journey.tapDialogButton(1);
        Journey.tapDialogButton(1);
        ScreenTour.settle(800);
        assertNotEquals(AccountServer.OK, loginStatus("del@example.org", "secret1"));
        // The screen started from the delete screen after both confirmations must be the welcome
        // screen.
        assertEquals(WelcomeActivity.class.getName(), ScreenTour.nextStarted(delete).getComponent().getClassName());
    }

    @Test
    public void gdprTermsAndPrivacyPagesOpen() throws Exception {
        Activity main = RegisterLoginTest.register("pp@example.org", "secret1");
        Activity settings = settings(main);
        Journey.tapText(settings, settings.getString(R.string.SystemViewController_terms));
        Activity terms = Journey.next(settings, TermsActivity.class);
        Journey.tap(terms, R.id.privacy_policy);
        Activity page = Journey.next(terms, SingleWebViewActivity.class);
        // url_type selects the page: 1 for the privacy policy here, 0 for the terms of use below,
        // each also showing its own title.
        assertEquals(1, page.getIntent().getIntExtra("url_type", -1));
        assertTrue(ScreenTour.visibleTexts(page).contains(page.getString(R.string.privacy_policy)));
        // Tapped on the same terms screen, so it is still usable after the first page opened.
        Journey.tap(terms, R.id.terms_of_user);
        page = Journey.next(terms, SingleWebViewActivity.class);
        assertEquals(0, page.getIntent().getIntExtra("url_type", -1));
        assertTrue(ScreenTour.visibleTexts(page).contains(page.getString(R.string.terms_of_use)));
        // The GDPR page is opened from the welcome screen, which is reached only after logging
        // out.
        Activity welcome = RegisterLoginTest.logOut(main);
        Journey.tap(welcome, R.id.gdprTv);
        Journey.next(welcome, GdprDescActivity.class);
    }

    @Test
    public void disagreeingWithTheTermsLogsOutToTheGuestProfileForm() throws Exception {
        Activity settings = settings(RegisterLoginTest.register("dis@example.org", "secret1"));
        Journey.tapText(settings, settings.getString(R.string.SystemViewController_terms));
        Activity terms = Journey.next(settings, TermsActivity.class);
        // This button opens the dialog that is read below; its box is ticked before OK is tapped.
        Journey.tap(terms, R.id.rightTv);
        android.app.Dialog guestMode = ShadowDialog.getLatestDialog();
        guestMode.findViewById(R.id.checkBox).performClick();
        guestMode.findViewById(R.id.okTv).performClick();
        ScreenTour.settle(1500);
        android.content.Intent last = null;
        // Drains every started activity and keeps the last, because several may be started on the
        // way out; only the final one must be the register screen, and if none was started last
        // stays null and the test fails.
        for (android.content.Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        assertEquals(RegisterActivity.class.getName(), last.getComponent().getClassName());
    }
}
