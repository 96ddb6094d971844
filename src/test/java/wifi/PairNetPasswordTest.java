/*
 * Drives the Wi-Fi entry screen into the pairing screen, waits on the main looper until pairing
 * fails, then opens the password dialog from the failure view and submits an empty password. The
 * system properties set in the test steer the pairing step and are cleared after each test. A
 * view-tree search finds the dialog's confirm button by its label.
 */
package wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tormenix.app.R;
import com.tormenix.app.wifidevice.view.PairNetActivity;
import com.tormenix.app.wifidevice.view.SetWiFiPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.SdkManager;
import config.ApiConfig;
import dialog.PasswordDialog;

/**
 * The network and password entered on SetWiFiPwdActivity go to the pairing screen (PairNetActivity);
 * when no scale answers, its failure view offers a new password, and an empty one is refused with the
 * app's message while the dialog stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PairNetPasswordTest {

    /**
     * System properties live for the whole JVM, so clearing them keeps the host and timeout from
     * leaking into later tests run in the same process.
     */
    @After
    public void tearDown() {
        System.clearProperty("tormenix.wificonfig.host");
        System.clearProperty("tormenix.wificonfig.timeoutMs");
    }

    /**
     * Depth-first search of the view tree, in child order, for the first TextView whose text
     * equals the given string; contentEquals compares characters, so styled text still matches. It
     * answers null when nothing matches, which would make the caller's performClick throw.
     */
    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void emptyPasswordIsRefusedWithTheAppsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.create(app, ApiConfig.create());
        // Points the pairing step at loopback with a 300 value on the timeout key; no socket
        // answers in this test, so failure is expected well inside the 8000 ms wait below.
        System.setProperty("tormenix.wificonfig.host", "127.0.0.1");
        System.setProperty("tormenix.wificonfig.timeoutMs", "300");

        SetWiFiPwdActivity entry = Robolectric.buildActivity(SetWiFiPwdActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.ssid_edit_text)).setText("HomeNet");
        ((EditText) entry.findViewById(R.id.password_edit_text)).setText("pw");
        entry.findViewById(R.id.next_button).performClick();
        entry.findViewById(R.id.next_button).performClick();
        // Takes the intent the entry screen started and reuses it, extras included, to launch the
        // pairing screen.
        Intent toPair = shadowOf(entry).getNextStartedActivity();
        assertEquals(PairNetActivity.class.getName(), toPair.getComponent().getClassName());

        PairNetActivity pair = Robolectric.buildActivity(PairNetActivity.class, toPair).setup().get();
        View failed = pair.findViewById(R.id.failed_layout);
        // Polls for up to 8000 ms: each pass sleeps 50 ms so background work can finish, then
        // idles the paused main looper so results posted to it run on the UI. The assertion after
        // the loop turns a timeout into a test failure.
        long end = System.currentTimeMillis() + 8000;
        while (failed.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, failed.getVisibility());

        pair.findViewById(R.id.password_button).performClick();
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        // The dialog opens filled with the password typed on the entry screen.
        assertEquals("pw", dialog.getPassword());
        EditText field = (EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.contentView)).getChildAt(0);
        field.setText("");
        // Clearing earlier toasts makes the latest toast the one raised by this click.
        ShadowToast.reset();
        withText(dialog.getWindow().getDecorView(), pair.getString(R.string.sure)).performClick();
        // An empty password keeps the dialog open and shows the app's empty-password message.
        assertTrue(dialog.isShowing());
        assertEquals(pair.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
    }
}
