/*
 * Robolectric tests that hand push data to the app's MyFirebaseMessagingService and check what
 * follows: notifications, the Me tab's red dot and unread count, and measurement sync broadcasts.
 * PushSender returns the component it started; deliver checks that it is the app's service, then
 * creates that service and runs its start command by hand from the recorded intent. A local
 * AccountServer runs for the whole class, and before each test the stored users and Journey's
 * remembered tap are cleared. The tests reach the main screen either as a returning guest through
 * the launcher or by registering an account through RegisterLoginTest.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.PushSender;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.firebase.MyFirebaseMessagingService;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.Journey;
import account.RegisterLoginTest;
import api.ApiClient;
import appinfo.AppInfo;
import config.ApiConfig;
import database.DatabaseManager;
import network.RequestParams;
import server.AccountServer;
import users.CurrentUserManager;

/** A pushed friend request reaches the app's messaging service: a notification and the mine tab's red dot. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Shared by every test: started once in startServer and closed in stopServer.
     */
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

    /** The store outlives a test: each test starts without users. */
    @Before
    public void noUsers() throws Exception {
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        Journey.forgetLastTap();
    }

    private static void returningGuest() {
        // commit() writes the preferences synchronously, so the version code and the guest flag
        // are in place before the launcher opens.
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true).commit();
        UserModel guest = new UserModel();
        guest.nickName = "Guest";
        guest.accountType = 1;
        CurrentUserManager.INSTANCE.saveUser(guest);
        // Makes the just-saved guest the current user, using the id held by the saved model.
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
    }

    /** The push stand-in starts the app's service; the system then runs it. */
    private static void deliver(Context context, Map<String, String> data, String title, String body) {
        ComponentName service = PushSender.deliver(context, data, title, body);
        assertEquals(MyFirebaseMessagingService.class.getName(), service.getClassName());
        // Robolectric records started services instead of running them, so the recorded intent is
        // taken and the service is created and started with flags 0 and start id 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyFirebaseMessagingService.class, started).create().startCommand(0, 1);
        ScreenTour.settle(200);
    }

    @Test
    public void aPushedFriendRequestShowsANotificationAndTheRedDot() throws Exception {
        returningGuest();
        Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        // The launcher's next started intent is opened by hand, because Robolectric does not start
        // the next activity itself.
        MainActivity main = (MainActivity) ScreenTour.open(ScreenTour.nextStarted(launcher));
        ScreenTour.settle(300);
        View redDot = main.findViewById(R.id.mineRedDot);
        // The dot starts hidden, so showing it later can only come from the push.
        assertEquals(View.GONE, redDot.getVisibility());

        Map<String, String> data = new HashMap<>();
        data.put("push_type", "request_or_response_user");
        data.put("push_code", "1");
        deliver(main, data, "Friend request", "Bo wants to be your friend");

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification, and its text is the push body.
        assertEquals(1, shown.size());
        assertEquals("Bo wants to be your friend", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(View.VISIBLE, redDot.getVisibility());
    }

    /** Each pushed unknown Wi-Fi measurement has the measure tab sync the current user's data again. */
    @Test
    public void eachPushedUnknownMeasurementSyncsTheMeasureTab() throws Exception {
        Activity main = RegisterLoginTest.register("sync@example.org", "secret1");
        // A one-element array works as a counter the anonymous receiver can change, since a
        // captured local int could not be reassigned.
        int[] synced = {0};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synced[0]++;
            }
        }, new IntentFilter("action_measured_data_update_all"));
        Map<String, String> data = new HashMap<>();
        data.put("push_type", "wifi_api");
        data.put("push_code", "unknown_measurement");
        deliver(main, data, "Scale", "A new measurement");
        ScreenTour.settle(800);
        // Keeps the count after the first push, so the second check proves a later push syncs
        // again rather than only the first.
        int afterFirst = synced[0];
        assertTrue(afterFirst > 0);
        deliver(main, data, "Scale", "A new measurement");
        ScreenTour.settle(800);
        assertTrue(synced[0] > afterFirst);
    }

    /** Each time the Me tab is shown it counts the unread messages: the icon shows how many, the dot goes once all are read. */
    @Test
    public void theMeTabShowsTheUnreadCountAndItsDotGoesOnceTheMessagesAreRead() throws Exception {
        Activity main = RegisterLoginTest.register("dot@example.org", "secret1");
        for (int i = 0; i < 3; i++) {
            // Three messages posted to this account give the unread count the test expects to see.
            server.postMessage("dot@example.org", "users", "agree_friend", "Cy accepted", 0, 8);
        }
        Map<String, String> data = new HashMap<>();
        data.put("push_type", "request_or_response_user");
        data.put("push_code", "1");
        deliver(main, data, "Friend request", "Cy accepted");
        View redDot = main.findViewById(R.id.mineRedDot);
        assertEquals(View.VISIBLE, redDot.getVisibility());

        // Showing the Me tab makes it count unread messages, so the badge reads "3".
        Journey.tap(main, R.id.userRly);
        TextView count = main.findViewById(R.id.redDotBg);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());

        // Messages are marked read directly through the API, and then the tab is left and shown
        // again, because the count is taken each time the tab appears.
        ApiClient.INSTANCE.post("messages/read_messages.json", new RequestParams());
        Journey.tap(main, R.id.measureRly);
        Journey.tap(main, R.id.userRly);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, redDot.getVisibility());
    }

    @Test
    public void aPushWithoutATypeShowsNothing() {
        Map<String, String> data = new HashMap<>();
        data.put("push_code", "1");
        // Delivered to the bare application rather than an activity; without push_type no
        // notification may appear.
        deliver(RuntimeEnvironment.getApplication(), data, "Hello", "No type");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
