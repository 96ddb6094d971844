/*
 * Goes from LauncherActivity to MainActivity, opens the trend tab and reads the weights shown on
 * its line chart. The owner has three readings on different days: 71.0 at 8:00, 72.0 at 15:00 and
 * 70.0 at 9:00, oldest first. Picking the morning label in the day-part popup leaves 71.0 and
 * 70.0. Picking the afternoon label leaves only 72.0. The popup is reached through reflection on
 * WindowManagerGlobal, and its row is clicked through the label's parent view.
 */
package trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChartWithClick;
import com.github.mikephil.charting.data.LineDataSet;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import appinfo.AppInfo;
import config.ApiConfig;
import measuredata.MeasuredDataDao;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * The weight trend's "data source" picker (solnovan.WeightChartFragment, DayPartClickHandler):
 * choosing morning or afternoon charts only the measurements of that part of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPartPickerTest {

    private static AccountServer server;
    private UserModel owner;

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
    public void ownerWithMorningAndAfternoonMeasurements() {
        // These preference values are stored before launch so the flow reaches MainActivity, which
        // the cast below depends on.
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false).commit();
        MeasuredDataDao.deleteAll();
        owner = new UserModel();
        owner.nickName = "Owner";
        owner.userType = 0;
        CurrentUserManager.INSTANCE.saveUser(owner);
        CurrentUserManager.INSTANCE.setCurrentUserById(owner.id);
        // The readings fall 3, 2 and 1 days ago, so the chart's date order is 71, 72, 70. Their
        // hours 8, 15 and 9 put two in the morning and one in the afternoon.
        store(3, 8, 71.0f);
        store(2, 15, 72.0f);
        store(1, 9, 70.0f);
    }

    /** The measurements stay in the store between tests otherwise. */
    @After
    public void removeMeasurements() {
        MeasuredDataDao.deleteAll();
    }

    /**
     * Only the day, hour and minute are set. Seconds and milliseconds keep the current time's
     * values, which does not affect the day-part split.
     */
    private void store(int daysAgo, int hour, float weight) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(owner.id);
        m.setTimeStamp(c.getTimeInMillis());
        m.setWeight(weight);
        m.setBmi(23f);
        MeasuredDataDao.insert(m);
    }

    /**
     * Returns the y values of the first data set in entry order, or an empty list while the chart
     * has no data.
     */
    private static List<Float> weights(LineChartWithClick chart) {
        List<Float> out = new ArrayList<>();
        if (chart.getData() == null) return out;
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        return out;
    }

    /** The root view of the window shown last (the popup). */
    private static View lastWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(instance);
        return (View) roots.get(roots.size() - 1);
    }

    /**
     * The click opens the popup, and found.get(0) throws if no view carries the label. The label's
     * parent is clicked, presumably as the row that takes the click.
     */
    private static void pick(View dayPartTv, String label) throws Exception {
        dayPartTv.performClick();
        ArrayList<View> found = new ArrayList<>();
        lastWindow().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        ScreenTour.settle(300);
    }

    @Test
    public void pickingADayPartChartsOnlyItsMeasurements() throws Exception {
        android.app.Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        MainActivity main = (MainActivity) ScreenTour.open(ScreenTour.nextStarted(launcher));
        ScreenTour.settle(300);
        // Clicking serviceRly switches MainActivity to the trend tab, which the loop below finds.
        main.findViewById(R.id.serviceRly).performClick();
        ScreenTour.settle(500);
        // The last fragment that is added and not hidden is taken as the visible tab, and it must
        // be a TrendFragment.
        Fragment chartTab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) chartTab = f;
        }
        assertTrue(chartTab instanceof trend.TrendFragment);
        View root = chartTab.getView();
        LineChartWithClick chart = root.findViewById(R.id.chart);
        TextView dayPartTv = root.findViewById(R.id.dayPartTv);
        assertEquals(Arrays.asList(71.0f, 72.0f, 70.0f), weights(chart));

        String am = main.getString(R.string.ChartViewController_am);
        pick(dayPartTv, am);
        assertEquals(Arrays.asList(71.0f, 70.0f), weights(chart));
        // After a pick, the day-part text ends with the chosen label.
        assertTrue(dayPartTv.getText().toString().endsWith(am));

        pick(dayPartTv, main.getString(R.string.ChartViewController_pm));
        assertEquals(Arrays.asList(72.0f), weights(chart));
    }
}
