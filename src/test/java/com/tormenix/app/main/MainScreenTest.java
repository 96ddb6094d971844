/*
 * Drives the app as a returning guest from its launcher into the main screen, with ScreenTour
 * opening activities and letting queued and background work run between steps. One local
 * AccountServer serves the whole class, and its address is published as a system property before
 * any activity starts. Before each test, preferences and a saved guest user are set up so that the
 * launcher routes to MainActivity. One test taps three bottom tabs and checks the visible fragment
 * after each tap. The other publishes a newer app revision, expects an upgrade dialog, then sends
 * a local broadcast that turns the Fitbit switch off and brings up a fitness dialog.
 */
package com.tormenix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.girth.dialog.UpgradeDialog;
import appinfo.AppInfo;
import broadcast.LocalBroadcaster;
import config.ApiConfig;
import dialog.FitnessDialog;
import app.measure.fragment.MeasureTypeFragment;
import app.measure.fragment.NewMeasureFragment;
import mine.MineFragment;
import server.AccountServer;
import users.CurrentUserManager;

/** A returning guest goes from the launcher to the main screen, whose tabs switch on a tap. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * One server for the whole class: started once before the first test and closed after the
     * last.
     */
    private static AccountServer server;

    /** The app reads its server's address when it starts, so the local server starts first. */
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
        // The launcher must find the app's own VERSION_CODE under key_version_code and true under
        // key_is_tourist_enter for startAtTheLauncher's assertion that it starts MainActivity to
        // hold.
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true).commit();
        // The guest is saved first and then chosen by its id, so setCurrentUserById can look up a
        // user that is already stored.
        UserModel guest = new UserModel();
        guest.nickName = "Guest";
        guest.accountType = 1;
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
    }

    /**
     * Returns the first fragment, in the manager's list order, that is added and not hidden, or
     * null. The tab tests rely on switching tabs to hide the others; if two fragments were
     * visible, the first would win.
     */
    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * The view must exist on the current screen, or findViewById returns null and the click
     * throws. The 200 ms settle lets the work the click posts run before the caller checks the
     * result.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ScreenTour.settle(200);
    }

    /** Starts the program at its launcher and opens the screen that the launcher routes to. */
    private static MainActivity startAtTheLauncher() throws Exception {
        // If the launcher started nothing within 800 ms, next is null and getComponent throws, so
        // a launcher that stalls fails the test here rather than later.
        Activity launcher = ScreenTour.open(
                new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        Intent next = ScreenTour.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return (MainActivity) ScreenTour.open(next);
    }

    @Test
    public void returningGuestReachesTheMainScreenAndSwitchesTabs() throws Exception {
        MainActivity main = startAtTheLauncher();
        ScreenTour.settle(300);
        Fragment first = shown(main);
        // Either measuring fragment may be the first tab. It is kept so that the last step can
        // check that the same instance comes back.
        assertTrue(first instanceof MeasureTypeFragment || first instanceof NewMeasureFragment);

        tap(main, R.id.userRly);
        assertTrue(shown(main) instanceof MineFragment);
        tap(main, R.id.serviceRly);
        Fragment chart = shown(main);
        assertNotNull(chart);
        // The service tab may show either chart fragment, so both types are accepted.
        assertTrue(chart instanceof trend.TrendFragment || chart instanceof chart.NewChartFragment);
        tap(main, R.id.measureRly);
        // Fragment.equals is identity-based, so this checks that the original instance is shown
        // again, not a newly made one.
        assertEquals(first, shown(main));
    }

    @Test
    public void newerRevisionOpensTheUpgradeDialogAndAFailedFitbitSyncTurnsItOff() throws Exception {
        // A revision newer than the installed one is placed on the server before the launcher
        // starts, so the update check made at start-up finds it.
        server.publishAppRevision("9.0.0", "A newer app", "http://127.0.0.1/app.apk", false);
        PreferenceStore.getInstance().edit().putBoolean("key_is_first_enter_weight_measure_fragment", false)
                .putBoolean("key_is_show_scale_guide", false).putBoolean("fit_bit_switch", true).commit();
        MainActivity main = startAtTheLauncher();
        // 1500 ms gives the revision request time to reach the local server and return before the
        // dialogs are checked.
        ScreenTour.settle(1500);
        // getShownDialogs covers every dialog shown so far, so this passes even when another
        // dialog has since become the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpgradeDialog && d.isShowing()));

        LocalBroadcaster.getInstance(main).sendBroadcast(
                new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
        ScreenTour.settle(200);
        // The default passed is true, so a missing key fails the check just as a stored true
        // would.
        assertFalse(PreferenceStore.getInstance().getBoolean("fit_bit_switch", true));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FitnessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
