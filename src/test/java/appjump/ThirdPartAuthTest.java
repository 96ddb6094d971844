/*
 * Tests the screen that answers another app's request for the account: it opens
 * ThirdPartAuthActivity, taps its back button and checks what the screen starts, toasts and
 * whether it finishes. One account server runs for the class. Before each test the session key and
 * the current user are cleared, so a test starts with no user unless it sets one up. logIn()
 * registers and logs in over HTTP, then installs the returned session key and a matching local
 * user. The other tests leave out either the user or the session.
 */
package appjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.ThirdPartAuthActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import network.RequestParams;
import server.AccountServer;
import users.CurrentUserManager;

/** Another app asks for the account: the auth screen answers it with a code from the account server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartAuthTest {

    private static AccountServer server;
    /**
     * Counts authorize() calls across the whole class and is static so it outlives each test: the
     * first call moves the clock 5 s, the second 10 s, the third 15 s.
     */
    private static int taps;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void noUser() {
        // Session and current user live in static state, so without this a user from one test
        // would carry into the next.
        ApiHeaders.clearSession();
        CurrentUserManager.INSTANCE.clear();
    }

    private static void logIn() {
        // The same e-mail and password serve for registering and then logging in; the register
        // answer is not checked.
        RequestParams account = new RequestParams().putString("email", "ann@example.org").put("password", "pw");
        ApiClient.INSTANCE.post("users/register.json", account);
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
        // The key from the login answer becomes the session key for the app's later requests.
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
        UserModel owner = new UserModel();
        owner.nickName = "Ann";
        CurrentUserManager.INSTANCE.saveUser(owner);
        CurrentUserManager.INSTANCE.setCurrentUser(owner);
    }

    private static Activity authorize() throws Exception {
        Activity screen = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), ThirdPartAuthActivity.class));
        // Taps closer than 800 ms to the last one are dropped, and the clock starts over in each
        // test while the last tap is remembered: each test taps later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5L * ++taps));
        // In these tests the back button sends the authorization request.
        screen.findViewById(R.id.backButton).performClick();
        // Gives the request and its answer time to arrive before the assertions run.
        ScreenTour.settle(1500);
        return screen;
    }

    @Test
    public void theCallingAppGetsTheServersAuthCode() throws Exception {
        logIn();
        Activity screen = authorize();

        Intent answer = ScreenTour.nextStarted(screen);
        assertNotNull(answer);
        assertEquals(Intent.ACTION_VIEW, answer.getAction());
        Uri link = answer.getData();
        // The answer is a VIEW intent with a healthapp link whose data parameter carries the code.
        assertEquals("healthapp", link.getScheme());
        String code = link.getQueryParameter("data");
        // The server must know the code as one it issued for an account, so a code the app made up
        // fails here.
        assertNotNull("the code the server issued", server.accountOfAuthCode(code));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAUserItRefusesAndOpensNothing() throws Exception {
        Activity screen = authorize();

        // With no current user the screen shows the logged-out text, starts nothing and stays
        // open.
        assertNull(ScreenTour.nextStarted(screen));
        assertEquals(screen.getString(R.string.key_LoggedOut), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aUserWithoutSessionGetsTheNetworkError() throws Exception {
        // noUser() cleared the session key, so this local user has none.
        UserModel guest = new UserModel();
        guest.nickName = "Guest";
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUser(guest);
        Activity screen = authorize();

        assertNull(ScreenTour.nextStarted(screen));
        assertEquals(screen.getString(R.string.key_NetworkError), ShadowToast.getTextOfLatestToast());
    }
}
