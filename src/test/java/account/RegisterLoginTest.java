package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.view.activity.NewRegisterActivity;
import com.tormenix.app.user.view.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Welcome, e-mail and password, then name, birthday and height: the main screen opens. */
    static Activity register(String email, String password) throws Exception {
        Activity welcome = Journey.toWelcome();
        Journey.tap(welcome, R.id.registerBtn);
        Activity first = Journey.next(welcome, NewRegisterActivity.class);
        Journey.type(first, R.id.emailEt, email);
        Journey.type(first, R.id.pswEt, password);
        Journey.tap(first, R.id.ivAgree);
        Journey.tap(first, R.id.btnRegister);
        Activity profile = Journey.next(first, RegisterActivity.class);
        Journey.type(profile, R.id.usernameInput, "Ann");
        Journey.tap(profile, R.id.birthdayView);
        Journey.pickDate(1990, 5, 17);
        Journey.tap(profile, R.id.heightView);
        Journey.confirmLatestDialog();
        Journey.tap(profile, R.id.womanLayout);
        Journey.tap(profile, R.id.submitButton);
        ScreenTour.settle(1500);
        return Journey.next(profile, MainActivity.class);
    }

    @Test
    public void registerWithEmailAndPasswordReachesTheMainScreen() throws Exception {
        Activity main = register("ann@example.org", "secret1");
        assertTrue(main instanceof MainActivity);
        assertEquals(20000, ApiClient.service.login("ann@example.org", "secret1").blockingFirst().get("status_code").getAsInt());
    }
}
