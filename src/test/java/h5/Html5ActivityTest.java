/*
 * Checks that an inbox notification opens its detail page in Html5Activity and that the page can
 * ask the app for system info. One local AccountServer serves the whole class, and its base URL
 * goes into the ApiConfig property before any screen opens. The test registers a user, goes
 * through the mine tab and inbox, and checks the URL the WebView loaded. It fetches the same page
 * over HTTP to confirm its script calls getSystemInfo, then invokes the injected bridge directly
 * and checks the callback script. Back presses run against a history built by hand; @After clears
 * the task so screens do not carry over into another test.
 */
package h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.h5.view.activity.Html5Activity;
import com.tormenix.app.user.view.activity.NewSystemMessageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import account.Journey;
import account.RegisterLoginTest;
import app.h5.H5Config;
import config.ApiConfig;
import server.AccountServer;

/**
 * A notification of the mine tab's inbox opens its detail page from the H5 server in Html5Activity;
 * the page's call for the system info reaches SystemModule and the answer returns to the page;
 * the back key steps back in the page's history before closing the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Html5ActivityTest {

    /**
     * Started once for the class and closed after it.
     */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        // Set before any screen exists, so the app's requests go to the local server.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void closeScreens() {
        // Closes the screens this test opened.
        Journey.clearTask();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void notificationPageAsksTheSystemInfoAndBackStepsThroughItsHistory() throws Exception {
        Journey.forgetLastTap();
        // H5 pages are served from the server's h5/ path.
        H5Config.INSTANCE.setCustomUrl(server.baseUrl() + "h5/");
        long id = server.publishNotification(1, "Scale tips", "", "");
        // A registered, logged-in user, which the bridge later reports as "is_login":1.
        Activity main = RegisterLoginTest.register("web@example.org", "secret1");
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.messageRly);
        Activity inbox = Journey.next(main, NewSystemMessageActivity.class);
        ScreenTour.settle(500);
        Journey.tapText(inbox, "Scale tips");
        Html5Activity page = (Html5Activity) Journey.next(inbox, Html5Activity.class);
        ScreenTour.settle(800);

        WebView webView = page.findViewById(R.id.webViewRl);
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        assertEquals(server.baseUrl() + "h5/NotificationDetails.html?notification_id=" + id, url);
        String html;
        // ShadowWebView runs no script and renders nothing, so the page source is read straight
        // from the server.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("Scale tips") && html.contains("window.system.getSystemInfo({},function(r)"));

        // The page loads; the bridge is injected and the page's script makes its call (its callback 1).
        shadow.performSuccessfulPageLoadClientCallbacks();
        // After the page-load callbacks, the bridge object can be looked up under the name it was
        // added with.
        Object bridge = shadow.getJavascriptInterface("__qnjsb");
        // Reached by reflection because the bridge's type is not visible here; setAccessible
        // allows the call even if the class is not public.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, int.class, int.class);
        call.setAccessible(true);
        // Arguments are module, method, JSON parameters, callback id 1, and 0. The call returns
        // true when the request is accepted.
        assertEquals(true, call.invoke(bridge, "system", "getSystemInfo", "{}", 1, 0));
        // Lets the answer be posted back to the WebView before it is read.
        ScreenTour.settle(100);
        String answer = shadow.getLastEvaluatedJavascript();
        // The answer calls the page's callback 1 with code 0 and a data object.
        assertTrue(answer, answer.startsWith("window.QNJsBridge&&QNJsBridge.callback(1,[{\"code\":0,\"data\":"));
        assertTrue(answer, answer.contains("\"platform\":\"android\"") && answer.contains("\"is_login\":1"));

        // Two entries make canGoBack true for the first back press.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(server.baseUrl() + "h5/NotificationDetails.html?notification_id=" + id + "&more=1");
        // With history to go back to, the screen steps back and stays open.
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With no history left, goBack is not called again and the activity finishes.
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }
}
