/*
 * Drives LocalHtmlActivity under Robolectric in the way its report page would. One test calls the
 * page's JavaScript bridge by reflection and reads the script that the screen evaluates back into
 * the WebView. The other test fills the WebView's history and presses back. setUp sets the
 * preference store's H5 base address before any screen opens, and the loaded page URL is built
 * from it. Each test opens the screen through open() for user 7 at a time given in seconds, then
 * waits through ScreenTour.settle after each step so posted work is done before the asserts.
 */
package h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.h5.view.activity.LocalHtmlActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import measuredata.MeasuredDataDao;

/**
 * A report page's bridge calls reach ReportModule through the page's screen, and their answers
 * come back to the page; the back key steps back through the page's history first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHtmlActivityTest {

    /**
     * Stored measurements keep milliseconds, but the screen and the bridge calls are given
     * seconds, so TIME_MS / 1000 = 1_700_000_000 is what the page sends.
     */
    private static final long TIME_MS = 1_700_000_000_000L;

    @Before
    public void setUp() {
        // The store has to be initialised before getInstance() on the next line can return it.
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        // The report page's URL is built under this base, and the back-key test checks the page
        // path and user in it.
        PreferenceStore.getInstance().edit().putString("test_set_h5_url", "http://127.0.0.1:1/").commit();
    }

    private static LocalHtmlActivity open() throws Exception {
        // The report EightElectrodesDeepReport for user 7 at TIME_MS in seconds, with the last
        // argument false.
        LocalHtmlActivity activity = (LocalHtmlActivity) ScreenTour.open(LocalHtmlActivity.buildIntent(
                RuntimeEnvironment.getApplication(), "EightElectrodesDeepReport", 7L, TIME_MS / 1000, false));
        ScreenTour.settle(300);
        return activity;
    }

    /** What the page's script does for window.report.<method>(params, ok, fail): callbacks 1 and 2. */
    private static void pageCalls(WebView webView, String method, String params) throws Exception {
        // Finds the object registered on the WebView under this interface name and calls its call
        // method with module report, the method, the JSON params, and callback ids 1 for success
        // and 2 for failure.
        Object bridge = shadowOf(webView).getJavascriptInterface("__qnjsb");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, int.class, int.class);
        // setAccessible lets reflection invoke the method even when the bridge's class is not
        // public.
        call.setAccessible(true);
        assertEquals(true, call.invoke(bridge, "report", method, params, 1, 2));
        // Gives the answer time to be evaluated into the WebView before the caller reads
        // getLastEvaluatedJavascript().
        ScreenTour.settle(100);
    }

    @Test
    public void reportCallAnswersWithTheMeasurementOrRejects() throws Exception {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(7L);
        m.setTimeStamp(TIME_MS);
        m.setWeight(61.5f);
        MeasuredDataDao.insert(m);

        LocalHtmlActivity activity = open();
        WebView webView = activity.findViewById(R.id.webViewRl);
        ShadowWebView shadow = shadowOf(webView);

        // User 7 at the stored second matches the inserted measurement, so the answer goes to
        // success callback 1 and carries the weight 61.5.
        pageCalls(webView, "getEightElectrodeScaleData", "{\"user_id\":\"7\",\"time_stamp\":\"" + TIME_MS / 1000 + "\"}");
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.QNJsBridge&&QNJsBridge.callback(1,"));
        assertTrue(answer, answer.contains("61.5"));

        // User 8 has no measurement at that time, so the answer goes to failure callback 2.
        pageCalls(webView, "getEightElectrodeScaleData", "{\"user_id\":\"8\",\"time_stamp\":\"" + TIME_MS / 1000 + "\"}");
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("window.QNJsBridge&&QNJsBridge.callback(2,"));

        pageCalls(webView, "getSystemAuthStatus", "{\"type\":\"location\"}");
        String auth = shadow.getLastEvaluatedJavascript();
        // The payload is JSON embedded as a string, hence the escaped quote before the colon;
        // location is expected with enable_status 0.
        assertTrue(auth, auth.startsWith("window.QNJsBridge&&QNJsBridge.callback(1,") && auth.contains("enable_status\\\":0"));
    }

    @Test
    public void backKeyGoesBackInThePageHistoryBeforeClosing() throws Exception {
        LocalHtmlActivity activity = open();
        WebView webView = activity.findViewById(R.id.webViewRl);
        ShadowWebView shadow = shadowOf(webView);
        assertNotNull(shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().contains("EightElectrodesDeepReport.html?user_id=7"));
        // Two history entries give the WebView exactly one step back.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://127.0.0.1:1/h5/report/second.html");

        // The first press goes back one page and leaves the screen open.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The go-back count stays at 1: with no earlier page left, the second press closes the
        // screen instead.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
