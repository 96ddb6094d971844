package girth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.girth.chart.AlroRioFragment;
import appinfo.AppInfo;
import config.ApiConfig;
import server.AccountServer;
import tapesim.StandInTape;
import users.CurrentUserManager;

/** A returning guest with a bound scale whose measure tab has the girth tab; the steps the girth tests share. */
public abstract class GirthScreen {

    private static AccountServer server;
    protected UserModel guest;
    protected long userId;
    protected MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void returningGuest() {
        Application app = RuntimeEnvironment.getApplication();
        // As a phone whose user granted the nearby-devices permissions the app asks for, Bluetooth on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false)
                .putBoolean("key_is_show_scale_guide", false).commit();
        guest = new UserModel();
        guest.nickName = "Guest";
        guest.userType = UserModel.USER_TYPE_OWNER;
        guest.accountType = 1;
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
        userId = guest.id;
        // A bound scale of a model with the new UI, whose measure tab has the weight / girth switch.
        entity.DeviceInfo model = new entity.DeviceInfo();
        for (java.lang.reflect.Field f : entity.DeviceInfo.class.getDeclaredFields()) {
            if (f.getType() == Integer.class) {
                f.setAccessible(true);
                try { f.set(model, 1); } catch (IllegalAccessException e) { throw new AssertionError(e); }
            }
        }
        model.setDateText("Scale");
        model.setInternalModel("0001");
        model.setSegmentFat(1);
        model.setSegmentMuscle(1);
        new source.ProductInfoSource().saveRecords(java.util.Collections.singletonList(model));
        entity.KingNewDevice scale = new entity.KingNewDevice();
        scale.setMac("C4:7B:00:00:00:01");
        scale.setScaleName("Scale");
        scale.setInternalModel("0001");
        user.DeviceManager.saveDevice(scale, database.DatabaseManager.LOCAL_USER_ID);
    }

    /** From the launcher to the measure screen, then its girth switch. */
    protected AlroRioFragment openGirthTab() throws Exception {
        android.app.Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        main = (MainActivity) ScreenTour.open(ScreenTour.nextStarted(launcher));
        ScreenTour.settle(300);
        main.findViewById(R.id.circumference_tv).performClick();
        ScreenTour.settle(1500);
        AlroRioFragment girth = find(main.getSupportFragmentManager().getFragments());
        assertTrue(girth != null && girth.isVisible());
        return girth;
    }

    private static AlroRioFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof AlroRioFragment) return (AlroRioFragment) f;
            AlroRioFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The tape is found by the running scan and accepts the app's connection. */
    protected static StandInTape connectTape() {
        StandInTape tape = new StandInTape("C4:7B:00:00:00:77", "ES-Tape");
        // The tape advertises until the app connects (its screen takes results only while its own scan runs,
        // which restarts every few seconds): waited for, however slow the machine.
        long end = System.currentTimeMillis() + 30000;
        boolean connected;
        do {
            tape.advertise();
            ScreenTour.settle(100);
            connected = tape.acceptConnection();
        } while (!connected && System.currentTimeMillis() < end);
        assertTrue(connected);
        ScreenTour.settle(300);
        return tape;
    }

    /** Measures the first row with the tape and records it, answering the save question with its first button. */
    protected static void measureAndRecord(AlroRioFragment girth, StandInTape tape, double cm) {
        // A steady reading starts the first row; live readings follow the pull; the next steady one keeps it.
        tape.measureCm(cm + 3, true);
        ScreenTour.settle(300);
        tape.measureCm(cm, false);
        ScreenTour.settle(300);
        tape.measureCm(cm, true);
        ScreenTour.settle(300);
        girth.mRecodeBtn.performClick();
        ScreenTour.settle(300);
        // The safety tip asks first; its first button saves.
        clickFirstButton(ShadowDialog.getLatestDialog());
    }

    protected static void clickFirstButton(Dialog dialog) {
        ScreenTour.firstButton(dialog.getWindow().getDecorView()).performClick();
        ScreenTour.settle(300);
    }

    /** Opens the title bar's right menu and taps the row with this label. */
    protected static void openMenuItem(AlroRioFragment girth, int labelRes) {
        girth.titleBar.getRightIv().performClick();
        ScreenTour.settle(200);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String label = girth.getString(labelRes);
        android.view.ViewGroup rows = (android.view.ViewGroup) menu.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i);
            if (row instanceof android.view.ViewGroup && labelOf((android.view.ViewGroup) row).equals(label)) {
                row.performClick();
                ScreenTour.settle(300);
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    private static String labelOf(android.view.ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.TextView) {
                return ((android.widget.TextView) row.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return (T) d;
        }
        return null;
    }
}
