/*
 * Robolectric tests that seed a guest user with four weight measurements spread over about 200
 * days, walk from the launcher into the main screen's chart tab, and check what the chart plots,
 * what its marker shows after a tap, and that a removed tab ignores the theme broadcast. One local
 * account server serves the whole class, and its URL reaches the app through the ApiConfig system
 * property. Before each test, preferences, the guest and the measurements are written before any
 * screen opens. The helpers chain: mainScreen opens the screens, shown finds the visible fragment,
 * tab switches the period and weights reads the plotted values.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChartWithClick;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appinfo.AppInfo;
import config.ApiConfig;
import measuredata.MeasuredDataDao;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * The chart tab of the main screen draws the weight trend of the stored measurements by week,
 * month and year; tapping a point shows that measurement's value in the marker.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightTrendTest {

    /**
     * One day in milliseconds (86,400,000), used to place the seeded measurements at fixed
     * distances back from now.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static AccountServer server;
    private UserModel guest;

    @BeforeClass
    public static void startServer() throws Exception {
        // The base URL property is set here, once for the class, before any test opens a screen
        // that could read it.
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test in the class has finished.
        server.close();
    }

    @Before
    public void guestWithMeasurements() {
        // Written before the launcher opens: the stored version code is the current one, the
        // guest-entry flag is on and the weight-measure first-entry flag is off.
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false).commit();
        guest = new UserModel();
        guest.nickName = "Guest";
        guest.userType = 0;
        // The guest is saved before it is made current, and guest.id is read only after saveUser,
        // so the measurements below carry the id the store uses.
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
        // Seeds one hour, 3 days, 20 days and 200 days back with 70.4, 71.2, 72.6 and 75.0 kg, so
        // the newest is 70.4 and the oldest is 75.0, as the chart assertions expect.
        long now = System.currentTimeMillis();
        store(now - 3600_000L, 70.4f);
        store(now - 3 * DAY, 71.2f);
        store(now - 20 * DAY, 72.6f);
        store(now - 200 * DAY, 75.0f);
    }

    /**
     * Only time and weight vary; BMI 23 and body fat 20 are fixed, and each row belongs to the
     * current guest.
     */
    private void store(long time, float weight) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(guest.id);
        m.setTimeStamp(time);
        m.setWeight(weight);
        m.setBmi(23f);
        m.setBodyfat(20f);
        MeasuredDataDao.insert(m);
    }

    /**
     * Each settle lets posted work run before the next step; the cast fails if the launcher starts
     * anything but MainActivity, and the serviceRly click is what brings up the chart tab.
     */
    static MainActivity mainScreen() throws Exception {
        Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        MainActivity main = (MainActivity) ScreenTour.open(ScreenTour.nextStarted(launcher));
        ScreenTour.settle(300);
        main.findViewById(R.id.serviceRly).performClick();
        ScreenTour.settle(500);
        return main;
    }

    /**
     * Returns the first fragment that is added and not hidden, in the fragment manager's order, or
     * null if there is none.
     */
    static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Y values of the first data set, in entry order; with no chart data yet this returns an empty
     * list, so an assertion fails by mismatch instead of throwing.
     */
    private static List<Float> weights(LineChartWithClick chart) {
        List<Float> out = new ArrayList<>();
        if (chart.getData() == null) return out;
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        return out;
    }

    private static void tab(View root, int id) {
        root.findViewById(id).performClick();
        ScreenTour.settle(300);
    }

    @Test
    public void weekMonthAndYearShowTheStoredWeights() throws Exception {
        MainActivity main = mainScreen();
        Fragment chartTab = shown(main);
        assertTrue(chartTab instanceof trend.TrendFragment);
        View root = chartTab.getView();
        LineChartWithClick chart = root.findViewById(R.id.chart);

        // Oldest first: 75.0 (200 days back) through 70.4 (one hour back). Both week and month are
        // expected to list all four.
        List<Float> all = java.util.Arrays.asList(75.0f, 72.6f, 71.2f, 70.4f);
        tab(root, R.id.weekTv);
        assertEquals(all, weights(chart));
        tab(root, R.id.monthTv);
        assertEquals(all, weights(chart));
        // The year keeps the last measurement of each month, oldest month first.
        tab(root, R.id.yearTv);
        // Only the ends are fixed: whether the 3- and 20-day readings share a month with the
        // newest depends on today's date, so the count can be 2, 3 or 4.
        List<Float> year = weights(chart);
        assertEquals(75.0f, year.get(0), 0.001f);
        assertEquals(70.4f, year.get(year.size() - 1), 0.001f);
        assertTrue(year.size() >= 2 && year.size() <= 4);
    }

    @Test
    public void tappingAPointShowsItsValue() throws Exception {
        MainActivity main = mainScreen();
        View root = shown(main).getView();
        tab(root, R.id.monthTv);
        LineChartWithClick chart = root.findViewById(R.id.chart);
        // The chart needs a size before xToPixel and yToPixel give usable coordinates; measure and
        // layout fix it at 1080 by 800.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 800);
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
        // Converts the last entry's chart coordinates to pixels so the touch lands on that point.
        float px = chart.xToPixel(last.getX());
        float py = chart.yToPixel(last.getY(), chart.getAxisLeft());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        ScreenTour.settle(400);
        // Drawing onto a bitmap of the same size gives the chart a pass in which it fills its
        // marker with the highlighted entry before the marker's text views are read.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
        View marker = (View) chart.getMarker();
        TextView value = marker.findViewById(R.id.chart_data_value);
        TextView time = marker.findViewById(R.id.chart_data_time);
        // Under month, the last entry is the newest measurement.
        assertEquals(70.4f, last.getY(), 0.001f);
        // Weights show in the default unit, pounds: 70.4 kg is 155.2 lb.
        assertTrue(value.getText().toString(), value.getText().toString().contains("155.2"));
        assertTrue(time.getText().length() > 0);
    }

    @Test
    public void aThemeChangeAfterTheChartTabIsRemovedReachesItNoLonger() throws Exception {
        MainActivity main = mainScreen();
        Fragment chartTab = shown(main);
        // The drawable is captured before the removal so that identity can be compared afterwards.
        android.widget.ImageView history = chartTab.getView().findViewById(R.id.rightImage);
        android.graphics.drawable.Drawable icon = history.getDrawable();
        // commitNow removes the tab synchronously, so the broadcast below goes out after the
        // removal.
        main.getSupportFragmentManager().beginTransaction().remove(chartTab).commitNow();
        // The removed tab no longer hears it: its icon is not redrawn.
        broadcast.LocalBroadcaster.getInstance(main).sendBroadcast(new Intent("action_themecolor"));
        ScreenTour.settle(100);
        // A reference comparison: the same object means the icon was never replaced.
        assertTrue(history.getDrawable() == icon);
    }
}
