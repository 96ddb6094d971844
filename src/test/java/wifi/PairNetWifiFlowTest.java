/*
 * Runs the Wi-Fi pairing screen against a local account server and a loopback UDP socket that
 * plays the scale. Each test starts from a fresh registered and logged-in account, sets the bind
 * flag preference, announces a scale to the server by its colon MAC, and lets the socket answer
 * the app's datagram with the bare hex MAC. The await helper polls the main looper until the
 * screen finishes or the failure view shows. Results are read from the started intents and the
 * server's device list, and tearDown closes the server and clears the JVM-wide properties and the
 * session.
 */
package wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.other.widget.ruler.RulerView;
import com.tormenix.app.user.model.UserModel;
import com.tormenix.app.user.view.activity.RegisterWeightActivity;
import com.tormenix.app.wifidevice.wifiview.activity.PairNetWifiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.ApiHeaders;
import api.SdkManager;
import config.ApiConfig;
import database.DatabaseManager;
import remote.DeviceApiClient;
import server.AccountServer;
import settings.AppSettings;
import unitconvert.UnitConverter;
import users.CurrentUserManager;
import wificonfig.WifiConfigurator;

/**
 * The Wi-Fi scale pairing screen (PairNetWifiActivity) with the stand-in server and a scale on this
 * machine that answers the provisioning datagram: the chosen network and password reach the scale,
 * the scale is found by its MAC and bound (listed for the account); with no answer the failure view
 * shows the app's error and a retry button, and retry starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PairNetWifiFlowTest {

    /**
     * A new server for each test, closed in tearDown.
     */
    private AccountServer server;
    /**
     * Account id from the login answer; the weight test uses it as both the local and the server
     * id of the owner.
     */
    private long accountId;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty("tormenix.wificonfig.host", "127.0.0.1");
        ApiConfig.setBaseUrl(null);
        SdkManager.create(app, ApiConfig.create());
        // Clears any session left by an earlier test before registering. The session key and area
        // code from the login answer then go to ApiHeaders, so later device calls run as this
        // account.
        ApiHeaders.clearSession();
        ApiClient.service.register("pair@example.org", "pw", "DE").blockingFirst();
        JsonObject login = ApiClient.service.login("pair@example.org", "pw").blockingFirst();
        ApiHeaders.update(login.get("terminal_user_session_key").getAsString(), login.get("area_code").getAsString());
        accountId = login.get("id").getAsLong();
        PreferenceStore.init(app);
        DatabaseManager.init(app);
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        System.clearProperty("tormenix.wificonfig.host");
        System.clearProperty("tormenix.wificonfig.timeoutMs");
        ApiHeaders.clearSession();
    }

    /**
     * Polls until the condition holds or 8000 ms pass, sleeping 50 ms and idling the main looper
     * each round so results posted from background threads run. It returns silently on timeout, so
     * callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the pairing screen with the network name and password in the wifiName and password
     * extras, and runs it through setup to the resumed state.
     */
    private static ActivityController<PairNetWifiActivity> launch(String ssid, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PairNetWifiActivity.class)
                .putExtra("wifiName", ssid).putExtra("password", password);
        return Robolectric.buildActivity(PairNetWifiActivity.class, intent).setup();
    }

    private DatagramSocket scale(AtomicReference<String> received, String mac) throws Exception {
        // The socket is created unbound so address reuse can be set before binding to loopback at
        // the device port. This lets each test bind the same port again soon after the previous
        // test closed it.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), WifiConfigurator.DEVICE_PORT));
        // Answers one datagram only: it keeps the datagram's UTF-8 text, then sends the MAC back
        // to the sender's address, at the port named in the fourth newline-separated line. Closing
        // the socket in the test's finally makes receive throw; the empty catch swallows that,
        // ending the thread.
        new Thread(() -> {
            try {
                byte[] buf = new byte[512];
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                received.set(text);
                byte[] answer = mac.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, p.getAddress(), Integer.parseInt(text.split("\n")[3])));
            } catch (Exception ignored) {
            }
        }).start();
        return socket;
    }

    /**
     * Tells the server that a scale with this colon-separated MAC and model exists. The app can
     * then look it up after the socket answers with the same MAC without colons.
     */
    private void announce(String mac) {
        JsonObject s = new JsonObject();
        s.addProperty("mac", mac);
        s.addProperty("scale_name", "Wi-Fi Scale");
        s.addProperty("internal_model", "0E01");
        s.addProperty("scale_type", 2);
        s.addProperty("hw_ble_version", 3);
        s.addProperty("hw_software_version", 7);
        server.announceWifiScale(s);
    }

    @Test
    public void chosenNetworkReachesTheScaleWhichIsBoundAndListed() throws Exception {
        // With the bind flag at 1, the found scale is bound at once and the screen moves on to
        // MainActivity.
        PreferenceStore.getInstance().edit().putFloat(AppSettings.Settings.KEY_BIND_FLAG, 1f).commit();
        announce("A1:B2:C3:D4:E5:F6");
        AtomicReference<String> received = new AtomicReference<>();
        DatagramSocket socket = scale(received, "A1B2C3D4E5F6");
        try {
            ActivityController<PairNetWifiActivity> c = launch("HomeNet", "secret pw");
            PairNetWifiActivity activity = c.get();
            await(activity::isFinishing);
            // The datagram's second and third lines carry the chosen network name and password,
            // with the space in the password kept.
            assertNotNull(received.get());
            String[] lines = received.get().split("\n");
            assertEquals("HomeNet", lines[1]);
            assertEquals("secret pw", lines[2]);
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // The server's device list for this account holds exactly the announced scale, under
            // its colon MAC and model.
            JsonArray listed = new DeviceApiClient().fetchAllDevices().blockingFirst().getAsJsonArray("device_binds_ary");
            assertEquals(1, listed.size());
            assertEquals("A1:B2:C3:D4:E5:F6", listed.get(0).getAsJsonObject().get("mac").getAsString());
            assertEquals("0E01", listed.get(0).getAsJsonObject().get("internal_model").getAsString());
        } finally {
            socket.close();
        }
    }

    @Test
    public void foundScaleGoesToConfirmationWhenNotBoundAtOnce() throws Exception {
        // With the bind flag at 0, the found scale is not bound here and the next screen is weight
        // registration.
        PreferenceStore.getInstance().edit().putFloat(AppSettings.Settings.KEY_BIND_FLAG, 0f).commit();
        announce("A1:B2:C3:D4:E5:F7");
        DatagramSocket socket = scale(new AtomicReference<>(), "A1B2C3D4E5F7");
        try {
            PairNetWifiActivity activity = launch("HomeNet", "pw").get();
            await(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(RegisterWeightActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            socket.close();
        }
    }

    @Test
    public void failedPairingShowsTheErrorAndRetry() throws Exception {
        // No socket plays the scale in this test, and the 300 value on the timeout key lets
        // pairing fail well inside the wait.
        System.setProperty("tormenix.wificonfig.timeoutMs", "300");
        PairNetWifiActivity activity = launch("HomeNet", "pw").get();
        View failed = activity.findViewById(com.tormenix.app.R.id.failed_layout);
        await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failed.getVisibility());
        TextView text = activity.findViewById(com.tormenix.app.R.id.failed_text);
        assertEquals(activity.getString(com.tormenix.app.R.string.wifi_device_pair_fail), text.getText().toString());
        View retry = activity.findViewById(com.tormenix.app.R.id.retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.tormenix.app.R.id.connecting_layout).getVisibility());

        // Retry switches the views back at once, before any looper idling: connecting is shown and
        // retry is hidden. The second attempt fails the same way and shows retry again.
        retry.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(com.tormenix.app.R.id.connecting_layout).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    /** Drags the ruler to the left by the given number of its 0.1 steps (a higher value). */
    private static void drag(RulerView ruler, int steps) {
        // One step is 8 dp in pixels. At density 1.0, a 10-step drag moves the pointer from x 500
        // to 419, one pixel past ten full steps.
        float gap = 8 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the down time t and stay at y 50, so the ruler sees one
        // horizontal gesture.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 - steps * gap - 1, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500 - steps * gap - 1, 50, 0));
    }

    @Test
    public void registerWeightKeepsTheRulerWeightInKgBindsTheScaleAndGoesToMain() throws Exception {
        // The owner is saved with both ids set to the logged-in account and made the current user,
        // so the weight screen works on this account.
        UserModel owner = new UserModel();
        owner.id = accountId;
        owner.serverId = accountId;
        owner.nickName = "Pair";
        CurrentUserManager.INSTANCE.saveUser(owner);
        CurrentUserManager.INSTANCE.setCurrentUserById(accountId);
        // This object is read before the flow and checked after it, so the weight assertion relies
        // on the app changing this same object.
        UserModel session = CurrentUserManager.INSTANCE.getCurrentUser();
        PreferenceStore.getInstance().edit().putFloat(AppSettings.Settings.KEY_BIND_FLAG, 0f).commit();
        announce("A1:B2:C3:D4:E5:F8");
        DatagramSocket socket = scale(new AtomicReference<>(), "A1B2C3D4E5F8");
        try {
            PairNetWifiActivity pairing = launch("HomeNet", "pw").get();
            await(pairing::isFinishing);
            Activity screen = ScreenTour.open(shadowOf(pairing).getNextStartedActivity());
            RulerView ruler = screen.findViewById(com.tormenix.app.R.id.rulerView);
            drag(ruler, 10);
            // The ruler's value after the drag; the stored weight must equal its conversion by
            // UnitConverter.toKg, within 0.001.
            float shownLb = ruler.getValue();
            screen.findViewById(com.tormenix.app.R.id.confirmButton).performClick();
            // Waits until the weight screen has started its next activity before any check runs.
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);

            assertEquals(UnitConverter.toKg(shownLb), session.weight, 0.001f);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Masking the flags checks that CLEAR_TOP is set, whatever other flags the intent
            // carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            JsonArray listed = new DeviceApiClient().fetchAllDevices().blockingFirst().getAsJsonArray("device_binds_ary");
            assertEquals(1, listed.size());
            // The bound scale's MAC is also kept as the current_device preference.
            assertEquals(listed.get(0).getAsJsonObject().get("mac").getAsString(),
                    PreferenceStore.getInstance().getString("current_device", null));
        } finally {
            socket.close();
        }
    }
}
