/*
 * Drives the request dialog and two nearby components under Robolectric. Most tests build an
 * Intent with key_data, key_type or key_path extras, open RequestActivity through ScreenTour,
 * click a button, and then check which screen started next, whether a broadcast went out and
 * whether the screen is finishing. One AccountServer is started once for the whole class, and its
 * base URL is written to a system property before any test runs; it is closed after the last test.
 * One test pages the guide mask by clicking its container, and another queries the health content
 * provider directly.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.model.MaskDataModel;
import com.tormenix.app.main.view.activity.MaskActivity;
import com.tormenix.app.main.widget.TormenixHealthProvider;
import com.tormenix.app.user.view.activity.RequestActivity;
import com.tormenix.app.user.view.activity.SystemMessageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import config.ApiConfig;
import server.AccountServer;

/** The message screen routes its Look button by the message's kind; the guide mask pages through. */
@RunWith(RobolectricTestRunner.class)
public class RequestScreenTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        // The server's base URL goes into the system property named by ApiConfig.BASE_URL_PROPERTY
        // before any screen is opened.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Copies the given extras onto an explicit intent for RequestActivity, so each test only
     * states the extras that choose the screen's behaviour.
     */
    private static Activity request(Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestActivity.class).putExtras(extras);
        return ScreenTour.open(intent);
    }

    @Test
    public void lookOnAMessageOpensTheMessageList() throws Exception {
        // A key_type of "message" routes the Look button to the message list, as the asserts below
        // check.
        Activity screen = request(new Intent().putExtra("key_data", "You have a new message").putExtra("key_type", "message"));
        assertTrue(ScreenTour.visibleTexts(screen).contains("You have a new message"));
        screen.findViewById(R.id.confirmBtn).performClick();
        assertEquals(SystemMessageActivity.class.getName(), ScreenTour.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lookOnAKickOutMessageSignsThisPhoneOut() throws Exception {
        List<Intent> got = new ArrayList<>();
        // The receiver is registered on the local broadcast manager before the screen opens, so
        // the logout broadcast sent by the click is added to got.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("kit_new_action_user_logout"));
        Activity screen = request(new Intent().putExtra("key_data", "Signed in elsewhere").putExtra("key_path", "kick_out"));
        screen.findViewById(R.id.confirmBtn).performClick();
        ScreenTour.settle(200);
        // Exactly one logout broadcast is expected, so a click that sent none or sent twice would
        // fail here.
        assertEquals(1, got.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wifiMessageWithoutACodeKeepsTheScreenOpen() throws Exception {
        // A wifi_api message carries no key_data and no code. The Look click must therefore leave
        // the screen open and disable the button.
        Activity screen = request(new Intent().putExtra("key_type", "wifi_api"));
        screen.findViewById(R.id.confirmBtn).performClick();
        assertTrue(!screen.isFinishing());
        assertTrue(!screen.findViewById(R.id.confirmBtn).isEnabled());
    }

    @Test
    public void cancelClosesTheScreen() throws Exception {
        Activity screen = request(new Intent().putExtra("key_data", "x"));
        screen.findViewById(R.id.cancelBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void maskShowsTwoPagesThenCloses() throws Exception {
        // One empty list serves as both pages, because the test counts clicks rather than reading
        // page content.
        ArrayList<MaskDataModel> page = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskActivity.class)
                .putParcelableArrayListExtra("key_first_page_data", page)
                .putParcelableArrayListExtra("key_second_page_data", page);
        Activity screen = ScreenTour.open(intent);
        android.view.View container = screen.findViewById(R.id.mask_container);
        // The first click only moves to the second page. The second click finishes the screen.
        container.performClick();
        assertTrue(!screen.isFinishing());
        container.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void healthProviderGivesNoRowWithoutAnAccount() {
        TormenixHealthProvider provider = Robolectric.setupContentProvider(TormenixHealthProvider.class);
        // With no account stored, the cursor holds no rows but still carries its column layout,
        // with nickname at index 1.
        Cursor cursor = provider.query(Uri.parse("content://com.tormenix.app.health.provider/user"), null, null, null, null);
        assertEquals(0, cursor.getCount());
        assertEquals("nickname", cursor.getColumnName(1));
    }
}
