/*
 * Robolectric tests of pairing a dual-mode scale. PairTipsActivity receives a device model with a
 * Wi-Fi name and password, connects a StandInScale and starts the network pairing screen, which
 * sends a UDP datagram to the configured host and waits for an answer. setUp runs before every
 * test: a new account server, the base URL and host properties, the preference store and database,
 * location and Bluetooth permissions, an enabled adapter, the scale helper and a current user.
 * tearDown closes the server and clears all three properties, so the timeout set by one test does
 * not carry into the next. One test answers the datagram, one switches Bluetooth off mid-pairing
 * and one leaves the datagram unanswered.
 */
package measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.measure.view.activity.PairTipsActivity;
import com.tormenix.app.measure.view.view.PairExceptionActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import config.ApiConfig;
import database.DatabaseManager;
import scalesim.StandInScale;
import server.AccountServer;
import users.CurrentUserManager;
import wificonfig.WifiConfigurator;

/**
 * The pair tips screen connects the dual-mode scale and opens the network pairing screen by its
 * class name; that screen sends the network to the scale (Wi-Fi provisioning stand-in) and shows
 * success when the scale answers, the app's failure view when it does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PairNetScaleTest {

    /**
     * Serves as the advertised scale's address, the model's MAC and the reply the device socket
     * sends back.
     */
    private static final String MAC = "C4:7B:00:00:00:31";
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        // Sends the Wi-Fi configuration to loopback, where scaleJoinsTheNetwork binds its device
        // socket.
        System.setProperty("tormenix.wificonfig.host", "127.0.0.1");
        PreferenceStore.init(app);
        DatabaseManager.init(app);
        // Grants location and every Bluetooth permission up front, so pairing does not stop at a
        // permission check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        // The adapter starts enabled; bluetoothOffWhilePairingShowsTheErrorScreen switches it off
        // later.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        scale.ScaleHelper.init();
        UserModel user = new UserModel();
        user.nickName = "Owner";
        CurrentUserManager.INSTANCE.saveUser(user);
        CurrentUserManager.INSTANCE.setCurrentUserById(user.id);
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        System.clearProperty("tormenix.wificonfig.host");
        System.clearProperty("tormenix.wificonfig.timeoutMs");
    }

    /** Pair tips finds and connects the scale, then opens the network pairing screen. */
    private Activity openPairNet() throws Exception {
        TorraVelDeviceModel model = new TorraVelDeviceModel();
        model.mac = MAC;
        model.scaleType = 2;
        // The Wi-Fi name and password travel in the same bundle as the model; the test below
        // checks that wifi_name reaches the next screen inside its extra_model bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_model", model);
        bundle.putString("wifi_name", "HomeNet");
        bundle.putString("wifi_psw", "secret");
        Activity tips = ScreenTour.open(PairTipsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), bundle));
        StandInScale scale = new StandInScale(MAC);
        // The scale advertises and the screen gets 200 ms before the connection is accepted.
        scale.advertise(new byte[21]);
        ScreenTour.settle(200);
        assertTrue(scale.acceptConnection());
        // 2500 ms for the connection to finish and the next screen to start; nextStarted then
        // returns that screen's intent.
        ScreenTour.settle(2500);
        Intent next = ScreenTour.nextStarted(tips);
        assertNotNull(next);
        // Compared as a class name string rather than a class literal.
        assertEquals("com.tormenix.app.measure.view.activity.PairNetScaleActivity", next.getComponent().getClassName());
        assertEquals("HomeNet", next.getBundleExtra("extra_model").getString("wifi_name"));
        return ScreenTour.open(next);
    }

    @Test
    public void scaleJoinsTheNetwork() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        // new DatagramSocket(null) creates an unbound socket, so address reuse can be switched on
        // before bind; try-with-resources closes it when the test ends.
        try (DatagramSocket device = new DatagramSocket(null)) {
            device.setReuseAddress(true);
            device.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), WifiConfigurator.DEVICE_PORT));
            // Blocks on a single receive, takes the fourth line (index 3) as the reply port and
            // sends the MAC back to the sender's address on that port. Any failure, such as fewer
            // than four lines or a port that is not a number, is swallowed, which leaves the app
            // without an answer.
            Thread answer = new Thread(() -> {
                try {
                    byte[] buf = new byte[512];
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    device.receive(p);
                    String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    received.set(text);
                    int replyPort = Integer.parseInt(text.split("\n")[3].trim());
                    byte[] mac = MAC.getBytes(StandardCharsets.UTF_8);
                    device.send(new DatagramPacket(mac, mac.length, p.getAddress(), replyPort));
                } catch (Exception ignored) {
                }
            });
            // Started before the pairing screen opens, so the socket is already waiting when the
            // datagram arrives.
            answer.start();
            Activity pairNet = openPairNet();
            ScreenTour.settle(5000);
            // The trailing reply port varies, so everything from the last newline onward is cut
            // before comparing: for example, WIFICFG\nHomeNet\nsecret\n50123 becomes
            // WIFICFG\nHomeNet\nsecret.
            assertEquals("WIFICFG\nHomeNet\nsecret", received.get().substring(0, received.get().lastIndexOf('\n')));
            assertTrue(ScreenTour.visibleTexts(pairNet).contains(pairNet.getString(R.string.connection_successful)));
            // A successful pairing stores the device for the current user; the first device listed
            // carries the MAC and the network name.
            entity.KingNewDevice stored = user.DeviceManager.listDevicesOfUser(CurrentUserManager.INSTANCE.getCurrentUser().id).get(0);
            assertEquals(MAC, stored.getMac());
            assertEquals("HomeNet", stored.getWifiName());
        }
    }

    /** Bluetooth switched off while the pair tips screen pairs the scale: the app's pairing error screen opens. */
    @Test
    public void bluetoothOffWhilePairingShowsTheErrorScreen() throws Exception {
        TorraVelDeviceModel model = new TorraVelDeviceModel();
        model.mac = MAC;
        model.scaleType = 2;
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_model", model);
        bundle.putString("wifi_name", "HomeNet");
        bundle.putString("wifi_psw", "secret");
        Activity tips = ScreenTour.open(PairTipsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), bundle));
        ScreenTour.settle(200);
        // The shadow adapter is switched off and the state change is broadcast with STATE_OFF, so
        // receivers of ACTION_STATE_CHANGED see the change.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ScreenTour.settle(200);
        Intent next = ScreenTour.nextStarted(tips);
        assertNotNull(next);
        assertEquals(PairExceptionActivity.class.getName(), next.getComponent().getClassName());
        Activity error = ScreenTour.open(next);
        // The error screen shows its open-Bluetooth prompt.
        assertEquals(android.view.View.VISIBLE, error.findViewById(R.id.tv_open_ble).getVisibility());
    }

    @Test
    public void noAnswerShowsTheFailureView() throws Exception {
        // Set before the screen opens so the 600 ms timeout applies; this test binds no socket at
        // DEVICE_PORT, so nothing answers.
        System.setProperty("tormenix.wificonfig.timeoutMs", "600");
        Activity pairNet = openPairNet();
        // 4000 ms leaves time well beyond the 600 ms timeout for the failure view to appear.
        ScreenTour.settle(4000);
        assertTrue(ScreenTour.visibleTexts(pairNet).contains(pairNet.getString(R.string.wifi_device_pair_fail)));
        assertEquals(android.view.View.VISIBLE, pairNet.findViewById(R.id.pair_net_again).getVisibility());
    }
}
