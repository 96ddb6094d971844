/*
 * Walks the Wi-Fi scale pairing screens under Robolectric, with the Wi-Fi and connectivity state
 * faked through Robolectric shadows. phoneOnWifi enables Wi-Fi, sets the connected SSID and marks
 * the active network as Wi-Fi with internet; idle runs the main looper's pending work so the
 * screens can react. Tests follow intents from screen to screen: each started intent is read from
 * a shadow, checked for its target and extras, and then used to build the next activity. Other
 * tests cover the back arrow to the Add device screen, the Wi-Fi-off path to the system settings,
 * and the connect screen's connectivity receiver.
 */
package wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.measure.view.view.AddDeviceActivity;
import com.tormenix.app.wifidevice.view.ConnectWiFiActivity;
import com.tormenix.app.wifidevice.view.SetWiFiPwdActivity;
import com.tormenix.app.wifidevice.wifiview.activity.MatchNetworkActivity;
import com.tormenix.app.wifidevice.wifiview.activity.NativeWifiSacleActivity;
import com.tormenix.app.wifidevice.wifiview.activity.PairNetWifiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import account.Journey;
import api.SdkManager;
import config.ApiConfig;
import scale.ScaleScreensTest;

/**
 * Choosing the network for a Wi-Fi scale: with the phone on Wi-Fi the first screen shows the
 * network's name and takes its password; Next carries both through the pairing guide to the screen
 * that sends them to the scale. With Wi-Fi off the screen waits and then offers the Wi-Fi settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseNetworkFlowTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SDK manager is created with a fresh ApiConfig before any activity is built in a
        // test.
        SdkManager.create(app, ApiConfig.create());
    }

    private void phoneOnWifi(String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi must be enabled as well as connected. wifiOffOffersTheWifiSettings covers the
        // disabled case.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the current active network, so a check of the active
        // network sees a Wi-Fi transport with internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static void idle() {
        // Runs the work already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkAndPasswordReachThePairingScreen() {
        phoneOnWifi("HomeNet");
        NativeWifiSacleActivity first = Robolectric.buildActivity(NativeWifiSacleActivity.class).setup().get();
        // The network name is checked only after the main-thread work queued during setup has run.
        idle();
        TextView name = first.findViewById(R.id.wifi_name_text);
        assertEquals("HomeNet", name.getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.wifi_info_layout).getVisibility());
        ((EditText) first.findViewById(R.id.password_edit)).setText(" secret pw ");
        first.findViewById(R.id.next_btn).performClick();
        Intent toGuide = shadowOf(first).getNextStartedActivity();
        assertEquals(MatchNetworkActivity.class.getName(), toGuide.getComponent().getClassName());
        assertEquals("HomeNet", toGuide.getStringExtra("wifiName"));
        // The password is trimmed at both ends but keeps its inner space: " secret pw " arrives as
        // "secret pw".
        assertEquals("secret pw", toGuide.getStringExtra("password"));

        // The intent started by the first screen becomes the guide's own intent, so the network
        // name and password reach the guide as extras.
        MatchNetworkActivity guide = Robolectric.buildActivity(MatchNetworkActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.match_network_btn).performClick();
        Intent toPair = shadowOf(guide).getNextStartedActivity();
        assertEquals(PairNetWifiActivity.class.getName(), toPair.getComponent().getClassName());
        assertEquals("HomeNet", toPair.getStringExtra("wifiName"));
        assertEquals("secret pw", toPair.getStringExtra("password"));
    }

    /**
     * The back arrow opens the Add device screen; at phone size its Wi-Fi card lies under the title bar, and a
     * finger's tap on it opens this screen again.
     */
    @Test
    public void theBackArrowOpensAddDeviceWhoseWifiCardIsOnTheScreenAndOpensThePairing() throws Exception {
        NativeWifiSacleActivity first = Robolectric.buildActivity(NativeWifiSacleActivity.class).setup().get();
        first.getTitleBar().getBackBtn().performClick();
        Intent toAdd = shadowOf(first).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), toAdd.getComponent().getClassName());
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, toAdd).setup().get();
        View root = Journey.laidOut(add);
        // The Wi-Fi card is the third child of the title bar's parent. Its second child holds the
        // label compared next.
        View wifiCard = ((ViewGroup) add.getTitleBar().getParent()).getChildAt(2);
        assertEquals(add.getString(R.string.add_wifi_device), ((TextView) ((ViewGroup) wifiCard).getChildAt(1)).getText().toString());
        int[] at = new int[2];
        wifiCard.getLocationInWindow(at);
        // The card must have a width and end within 1080 by 1920, the window size its bounds are
        // checked against.
        assertTrue(wifiCard.getWidth() > 0 && at[0] + wifiCard.getWidth() <= 1080 && at[1] + wifiCard.getHeight() <= 1920);
        // The tap lands on the card's centre, computed from its window position plus half its
        // width and height.
        ScaleScreensTest.tapAt(root, at[0] + wifiCard.getWidth() / 2f, at[1] + wifiCard.getHeight() / 2f);
        assertEquals(NativeWifiSacleActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiOffOffersTheWifiSettings() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        NativeWifiSacleActivity first = Robolectric.buildActivity(NativeWifiSacleActivity.class).setup().get();
        // Polls for up to 8 seconds of wall time, advancing the looper clock by 200 ms each round,
        // until Next becomes visible.
        long end = System.currentTimeMillis() + 8000;
        View next = first.findViewById(R.id.next_btn);
        while (next.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // Fails if Next never appeared before the deadline.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        Intent settings = shadowOf(first).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, settings.getAction());
    }

    /**
     * Counts the registered receivers that are the connect screen's own receiver. It is used to
     * prove one registration after two taps, and none after destroy.
     */
    private int registered(ConnectWiFiActivity connect) {
        int count = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() == connect.getReceiver()) count++;
        }
        return count;
    }

    /**
     * Off Wi-Fi the connect screen opens the Wi-Fi settings, watching the connection once however often it is
     * tapped; when the phone joins, its Next opens the password entry. The watch ends with the screen.
     */
    @Test
    public void connectScreenOpensThePasswordEntryOnceOnWifi() {
        ActivityController<ConnectWiFiActivity> screen = Robolectric.buildActivity(ConnectWiFiActivity.class).setup();
        ConnectWiFiActivity connect = screen.get();
        connect.getSetButton().performClick();
        connect.getSetButton().performClick();
        // Two taps on the set button still leave exactly one registration of the receiver.
        assertEquals(1, registered(connect));
        phoneOnWifi("HomeNet");
        // The connectivity broadcast makes the screen check the network again. idle then delivers
        // it on the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, connect.getSetButton().getVisibility());
        assertEquals(connect.getString(R.string.LoginAndRegister_next), connect.getSetButton().getText().toString());
        // Clears the intents started by the earlier taps, such as the Wi-Fi settings, so the next
        // started activity is the one from this click.
        shadowOf(app).clearNextStartedActivities();
        connect.getSetButton().performClick();
        assertEquals(SetWiFiPwdActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
        // Destroying the screen must unregister its receiver, which the count of 0 confirms.
        screen.destroy();
        assertEquals(0, registered(connect));
    }
}
