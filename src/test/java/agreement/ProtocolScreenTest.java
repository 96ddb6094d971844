/*
 * Checks the agreement screen by storing a language code in the app's preferences, opening
 * ProtocolActivity under Robolectric and reading the URL its web view last loaded. One local
 * account server runs for the whole class, and its base URL reaches the app through a system
 * property before any screen opens.
 */
package agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.user.view.activity.ProtocolActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import config.ApiConfig;
import server.AccountServer;

/** The registration agreement screen shows the agreement page in the app's language. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolScreenTest {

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

    private static String shownPage(String language) throws Exception {
        // The language is stored before the screen is opened, so the screen finds it when it
        // starts.
        PreferenceStore.getInstance().edit().putString("sp_key_language", language).commit();
        Activity screen = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class));
        // The approval title must be visible, which shows that the agreement screen itself opened
        // before its URL is read.
        assertTrue(ScreenTour.visibleTexts(screen).contains(screen.getString(R.string.RegisterViewController_approval)));
        WebView page = screen.findViewById(R.id.webView);
        // The shadow records the last URL the screen gave the web view, and the test reads that
        // URL instead of a loaded page.
        return Shadows.shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void theAgreementShowsInTheStoredLanguage() throws Exception {
        String url = shownPage("de");
        assertTrue(url, url.contains("/agreement/"));
        assertTrue(url, url.endsWith("lang=de"));
    }

    @Test
    public void koreanGetsTheEnglishAgreement() throws Exception {
        // The stored code ko must produce the English page; the test pins down this fallback.
        assertTrue(shownPage("ko").endsWith("lang=en"));
    }
}
