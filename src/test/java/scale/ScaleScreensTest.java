/*
 * Drives the app from its launcher to the device-binding screen under Robolectric and checks that
 * a scale seen during the scan ends up stored. A class-wide AccountServer backs the API calls.
 * Before each test a guest is made the current user, with Bluetooth enabled and the location and
 * Bluetooth permissions granted. bindTheStandInScale chains the helpers: launcher to main screen,
 * the measure tab's menu to BindDeviceActivity, then a simulated advertisement and a tap on the
 * drawn dot. The test then checks DeviceManager and the return to MainActivity.
 */
package scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.view.view.BindDeviceActivity;
import com.tormenix.app.measure.widget.BleWaveView;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.measure.fragment.NewMeasureFragment;
import appinfo.AppInfo;
import account.Journey;
import config.ApiConfig;
import scalesim.StandInScale;
import server.AccountServer;
import user.DeviceManager;
import users.CurrentUserManager;

/** The Bluetooth scale from the program's start: a returning guest finds the stand-in scale and binds it. */
@RunWith(RobolectricTestRunner.class)
public class ScaleScreensTest {

    private static final String MAC = "C4:7B:00:00:00:61";
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class; its base URL goes into the system property named by
        // ApiConfig.BASE_URL_PROPERTY.
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void returningGuest() {
        returningGuestWithBluetooth();
    }

    /** A returning guest (the current user) with Bluetooth on and its permissions granted. */
    static UserModel returningGuestWithBluetooth() {
        // Permissions and the enabled adapter are set on Robolectric shadows before any screen is
        // opened.
        bluetoothOn();
        // The version code and flags are committed before the launcher opens, and
        // startAtTheLauncher asserts that the launcher's next screen is MainActivity with this
        // state in place.
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false)
                .putBoolean("key_is_show_scale_guide", false).commit();
        UserModel guest = new UserModel();
        guest.nickName = "Guest";
        CurrentUserManager.INSTANCE.saveUser(guest);
        // The guest's id is read after saveUser, and that user becomes the current one for every
        // screen opened later.
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
        return guest;
    }

    /** Bluetooth on and its permissions granted. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Lets 800 ms of looper time pass so the launcher's follow-up start can be read, asserts that
     * it targets MainActivity, and opens it through Journey.
     */
    static MainActivity startAtTheLauncher() throws Exception {
        Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        Intent next = ScreenTour.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = (MainActivity) Journey.open(next);
        ScreenTour.settle(300);
        return main;
    }

    /**
     * Searches the activity's own fragments and one level of their children; a measure tab nested
     * deeper, or absent, ends in an AssertionError.
     */
    static NewMeasureFragment measureTab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMeasureFragment) return (NewMeasureFragment) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NewMeasureFragment) return (NewMeasureFragment) child;
            }
        }
        throw new AssertionError("no measure tab");
    }

    /** Opens the measure tab's title-bar menu and taps the row with this label. */
    private static void tapMenuRow(NewMeasureFragment tab, String label) {
        // The menu is taken as the latest popup on the application shadow, so no other popup may
        // open between the click and this lookup.
        tab.titleBar.getRightIv().performClick();
        ScreenTour.settle(200);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) menu.getContentView();
        // Only the popup's direct children are tried as rows; the first whose label matches is
        // clicked, and the method returns.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof ViewGroup && label.equals(labelOf((ViewGroup) row))) {
                row.performClick();
                ScreenTour.settle(300);
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /**
     * Returns the text of the row's first direct TextView child, or an empty string when there is
     * none.
     */
    private static String labelOf(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) return ((TextView) row.getChildAt(i)).getText().toString();
        }
        return "";
    }

    /** A finger's tap at the point of the view. */
    public static void tapAt(View view, float x, float y) {
        // The down and up events share one down time and one point; the up is stamped 50 ms later.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ScreenTour.settle(500);
    }

    /** From the measure tab's menu: the bind screen finds the stand-in scale and the user taps it. */
    public static BindDeviceActivity bindTheStandInScale(FragmentActivity main) throws Exception {
        // The row is found by the device_manage string, so the lookup follows the current locale's
        // text.
        tapMenuRow(measureTab(main), main.getString(R.string.device_manage));
        Intent bind = ScreenTour.nextStarted(main);
        assertNotNull(bind);
        assertEquals(BindDeviceActivity.class.getName(), bind.getComponent().getClassName());
        BindDeviceActivity screen = (BindDeviceActivity) ScreenTour.open(bind);
        ScreenTour.settle(200);

        // advertise must return a positive value; 300 ms are then allowed for the screen to handle
        // the advertisement.
        StandInScale scale = new StandInScale(MAC);
        assertTrue(scale.advertise(new byte[21]) > 0);
        ScreenTour.settle(300);
        // Laid out by hand at 1080 by 1600, the view's middle is (540, 800), and a third of the
        // width is 360, so the tap lands at (540, 440).
        BleWaveView wave = screen.bleWaveView;
        wave.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        wave.layout(0, 0, 1080, 1600);
        // The found scale is drawn as a dot on the circle, the first one straight above the middle.
        tapAt(wave, 540f, 800f - 1080f / 3f);
        return screen;
    }

    @Test
    public void theScanFindsTheScaleAndTheUserBindsIt() throws Exception {
        BindDeviceActivity screen = bindTheStandInScale(startAtTheLauncher());

        // The bind is checked in DeviceManager's store by the scale's MAC.
        assertEquals(MAC, DeviceManager.findByMac(MAC).getMac());
        // After the dot is tapped, the bind screen starts MainActivity and finishes itself.
        Intent back = ScreenTour.nextStarted(screen);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
