/*
 * Tests the Bluetooth check. runCheck() opens BleDetectionActivity, expects it to start the result
 * screen by itself and then opens that screen. Each test first sets up the device state, namely
 * the shadow adapter's on/off state and, for a pass, the granted permissions and a saved scale. It
 * then reads the texts shown on the result screen. An account server runs for the class, and its
 * base URL is passed to the app through a system property.
 */
package bledetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.system.view.activity.BleDetectionActivity;
import com.tormenix.app.system.view.activity.BleDetectionDescActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import config.ApiConfig;
import entity.KingNewDevice;
import server.AccountServer;
import database.DatabaseManager;
import user.DeviceManager;
import user.UserManager;

/** The Bluetooth check opens its result screen, which tells the failed check, its reason and its fix. */
@RunWith(RobolectricTestRunner.class)
public class BleDetectionResultTest {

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

    private Activity runCheck() throws Exception {
        Activity check = ScreenTour.open(BleDetectionActivity.Companion.newIntent(RuntimeEnvironment.getApplication()));
        Intent result = ScreenTour.nextStarted(check);
        // The check starts the result screen itself, without a tap, and the screen is named here
        // by its full class name.
        assertEquals("com.tormenix.app.system.view.activity.BleDetectionResultActivity", result.getComponent().getClassName());
        return ScreenTour.open(result);
    }

    @Test
    public void bluetoothOffIsTheFailedCheck() throws Exception {
        // With the shadow adapter switched off, the result must report Bluetooth off as error code
        // 1 with its reason and fix.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity result = runCheck();
        List<String> texts = ScreenTour.visibleTexts(result);
        // The full text list is the assertion message, so a failure shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Detection failed"));
        assertTrue(texts.toString(), texts.contains("Error code: 1"));
        assertTrue(texts.toString(), texts.contains("Bluetooth is off."));
        assertTrue(texts.toString(), texts.contains("Switch Bluetooth on and check again."));
    }

    @Test
    public void checkAgainRunsTheCheckAndBackGoesToTheDescription() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity result = runCheck();
        // Check again must start the check screen once more.
        result.findViewById(com.tormenix.app.R.id.re_detection_btn).performClick();
        assertEquals(BleDetectionActivity.class.getName(), ScreenTour.nextStarted(result).getComponent().getClassName());
        // Back from the result must open the description screen with CLEAR_TOP, so the screens
        // above an existing description screen are closed instead of a new copy being stacked.
        result.onBackPressed();
        Intent back = ScreenTour.nextStarted(result);
        assertEquals(BleDetectionDescActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void allChecksPassedShowsOnlyTheConfirmButton() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Granting the three runtime Bluetooth permissions removes missing permissions as a cause
        // of failure.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        KingNewDevice scale = new KingNewDevice();
        // A saved scale with a MAC address gives the check a bound device.
        scale.setMac("C4:7B:00:00:00:02");
        // Bound on the side the app shows now (the account's when one is logged in, else the local one).
        DeviceManager.saveDevice(scale, new UserManager().isLoggedIn() ? 1L : DatabaseManager.LOCAL_USER_ID);
        List<String> texts = ScreenTour.visibleTexts(runCheck());
        assertTrue(texts.toString(), texts.contains("Detection passed"));
        assertTrue(texts.toString(), texts.contains("OK"));
        // On a pass only the OK button appears, and Measure again is absent.
        assertFalse(texts.toString(), texts.contains("Measure again"));
    }
}
