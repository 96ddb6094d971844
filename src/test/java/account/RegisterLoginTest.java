package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.view.activity.GdprDescActivity;
import com.tormenix.app.system.view.activity.NewSystemActivity;
import com.tormenix.app.user.view.activity.NewLoginActivity;
import com.tormenix.app.user.view.activity.UpdateWarnActivity;
import com.tormenix.app.user.view.activity.WelcomeActivity;
import com.tormenix.app.user.view.activity.NewRegisterActivity;
import com.tormenix.app.user.view.activity.RegisterActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import api.ApiClient;

import config.ApiConfig;
import server.AccountServer;

/** Registration and login from the program's start against the local account server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @Before
    public void forgetLastTap() throws Exception {
        Journey.forgetLastTap();
    }

    /** Screens of one test must not hear the broadcasts of the next (the broadcaster outlives a test). */
    @After
    public void closeScreens() {
        Journey.clearTask();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Welcome, e-mail and password, then name, birthday and height: the main screen opens. */
    public static Activity register(String email, String password) throws Exception {
        Activity welcome = Journey.toWelcome();
        Journey.tap(welcome, R.id.registerBtn);
        return signUp(Journey.next(welcome, NewRegisterActivity.class), email, password);
    }

    /** On the first register screen: e-mail and password, then the profile: the main screen opens. */
    public static Activity signUp(Activity first, String email, String password) throws Exception {
        Journey.type(first, R.id.emailEt, email);
        Journey.type(first, R.id.pswEt, password);
        Journey.tap(first, R.id.ivAgree);
        Journey.tap(first, R.id.btnRegister);
        return profile(Journey.next(first, RegisterActivity.class), "Ann");
    }

    /** Name, birthday and height on the profile screen, then submit: the main screen opens. */
    private static Activity profile(Activity profile, String name) throws Exception {
        Journey.type(profile, R.id.usernameInput, name);
        Journey.tap(profile, R.id.birthdayView);
        Journey.pickDate(1990, 5, 17);
        Journey.tap(profile, R.id.heightView);
        Journey.confirmLatestDialog();
        Journey.tap(profile, R.id.womanLayout);
        Journey.tap(profile, R.id.submitButton);
        ScreenTour.settle(1500);
        return Journey.next(profile, MainActivity.class);
    }

    /** Welcome, data protection ticked and confirmed, then the guest's profile: the main screen opens. */
    public static Activity guest() throws Exception {
        Activity welcome = Journey.toWelcome();
        Journey.tap(welcome, R.id.gdprTv);
        Activity gdpr = Journey.next(welcome, GdprDescActivity.class);
        Journey.tap(gdpr, R.id.gdpr_check_ll);
        Journey.tap(gdpr, R.id.sure_btn);
        return profile(Journey.next(gdpr, RegisterActivity.class), "Gast");
    }

    /** From the main screen: the mine tab and its settings entry. */
    static Activity settings(Activity main) throws Exception {
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.setLly);
        return Journey.next(main, NewSystemActivity.class);
    }

    /** From the main screen: the mine tab, its settings entry, the log-out button and its confirmation. */
    static Activity logOut(Activity main) throws Exception {
        Activity settings = settings(main);
        Journey.tapText(settings, settings.getString(R.string.MyViewController_logout));
        Journey.tapDialogButton(1);
        ScreenTour.settle(500);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The application's receiver is registered by the application, the main screen and
        // settings alike, so each copy of the broadcast starts the welcome screen again.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Journey.clearTask();
        return Journey.open(next);
    }

    static Activity logIn(Activity welcome, String email, String password) throws Exception {
        Journey.tap(welcome, R.id.loginBtn);
        Activity login = Journey.next(welcome, NewLoginActivity.class);
        Journey.type(login, R.id.accountEt, email);
        Journey.type(login, R.id.passwordEt, password);
        Journey.tap(login, R.id.loginBtn);
        ScreenTour.settle(1500);
        return login;
    }

    /** From the main screen: log out, log in again and agree to the terms: the new main screen. */
    static Activity logInAgain(Activity main, String email, String password) throws Exception {
        Activity terms = Journey.next(logIn(logOut(main), email, password), UpdateWarnActivity.class);
        Journey.tap(terms, R.id.agreeBtn);
        return Journey.next(terms, MainActivity.class);
    }

    @Test
    public void logOutInSettingsAndLogInAgain() throws Exception {
        logInAgain(register("bo@example.org", "secret2"), "bo@example.org", "secret2");
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Activity welcome = logOut(register("cy@example.org", "secret3"));
        Activity login = logIn(welcome, "cy@example.org", "wrong99");
        assertEquals("wrong password", Journey.toast());
        assertNull(ScreenTour.nextStarted(login));
    }

    @Test
    public void anEmptyNameIsRefusedWithTheAppsMessage() throws Exception {
        Activity welcome = Journey.toWelcome();
        Journey.tap(welcome, R.id.registerBtn);
        Activity first = Journey.next(welcome, NewRegisterActivity.class);
        Journey.type(first, R.id.emailEt, "dee@example.org");
        Journey.type(first, R.id.pswEt, "secret4");
        Journey.tap(first, R.id.ivAgree);
        Journey.tap(first, R.id.btnRegister);
        Activity profile = Journey.next(first, RegisterActivity.class);
        Journey.tap(profile, R.id.birthdayView);
        Journey.pickDate(1990, 5, 17);
        Journey.tap(profile, R.id.submitButton);
        assertEquals(profile.getString(R.string.RegisterViewController_usernameIsEmpty), Journey.toast());
        assertNull(ScreenTour.nextStarted(profile));
    }

    @Test
    public void registerWithEmailAndPasswordReachesTheMainScreen() throws Exception {
        Activity main = register("ann@example.org", "secret1");
        assertTrue(main instanceof MainActivity);
        assertEquals(20000, ApiClient.service.login("ann@example.org", "secret1").blockingFirst().get("status_code").getAsInt());
    }

    @Test
    public void aRestartAfterLoggingOutOpensTheWelcomeScreen() throws Exception {
        logOut(register("rs@example.org", "secret5"));
        Activity launcher = Journey.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(600);
        Journey.next(launcher, WelcomeActivity.class);
    }
}
