/*
 * Exercises NewHistoryActivity, opened from the chart tab of WeightTrendTest.mainScreen(). The
 * setup fills the store with an owner as current user, a product record with every measurement
 * flag set, and a saved scale of that model. It also stores three measurements: two earlier today
 * and one a month before. Texts are read after the window is laid out 1080 by 4000, and weights
 * are found by their shown pound values. Measurements and the scale are removed after each test.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.history.view.NewHistoryActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.titlebar.TitleBar;
import com.tormenix.app.user.model.UserModel;
import com.tormenix.health.measure.view.activity.HistoryDataCompareActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import appinfo.AppInfo;
import config.ApiConfig;
import entity.DeviceInfo;
import entity.KingNewDevice;
import measuredata.MeasuredDataDao;
import server.AccountServer;
import source.ProductInfoSource;
import user.DeviceManager;
import users.CurrentUserManager;

/**
 * The history of measurements, opened from the chart tab's history button (chart.NewChartFragment,
 * shown while the scale in use has both segment flags): the day's measurements as a list under the
 * month calendar, other days and months through the calendar, deleting one by a long press, and
 * comparing two ticked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementHistoryTest {

    private static AccountServer server;
    private UserModel owner;
    /**
     * The time of the newer measurement of today; lastMonth is the same moment a month earlier,
     * and the calendar test picks its month and day from them.
     */
    private Calendar today;
    private Calendar lastMonth;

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
    public void ownerWithSegmentScaleAndMeasurements() {
        // Written before WeightTrendTest.mainScreen() opens the app, so the start reads these
        // values.
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false).commit();
        // Clears measurements left by other test classes too, so the list holds only the three
        // stored below.
        MeasuredDataDao.deleteAll();
        // The user manager outlives a test: it must not keep the last test's owner as the main user.
        CurrentUserManager.INSTANCE.clear();
        owner = new UserModel();
        owner.nickName = "Owner";
        owner.userType = 0;
        CurrentUserManager.INSTANCE.saveUser(owner);
        CurrentUserManager.INSTANCE.setCurrentUserById(owner.id);

        DeviceInfo record = new DeviceInfo();
        record.setDateText("QN-Scale");
        record.setInternalModel("0A01");
        record.setShowName("CS20A");
        // A record from the server carries every measurement flag (the mapper reads them as ints).
        record.setDecoderType(0);
        record.setMethod(2);
        record.setBodyshape(1);
        record.setFfm(1);
        record.setWeight(1);
        record.setBmi(1);
        record.setBodyfat(1);
        record.setSubfat(1);
        record.setVisfat(1);
        record.setWater(1);
        record.setMuscle(1);
        record.setBone(1);
        record.setSkeletalMuscle(1);
        record.setProtein(1);
        record.setBmr(1);
        record.setBodyage(1);
        record.setSegmentFat(1);
        record.setSegmentMuscle(1);
        // The product record and the local scale share the name QN-Scale and internal model 0A01;
        // through that link the scale in use gets both segment flags.
        new ProductInfoSource().saveRecords(Collections.singletonList(record));
        KingNewDevice scale = new KingNewDevice();
        scale.setMac("AA:BB:CC:DD:EE:01");
        scale.setScaleName("QN-Scale");
        scale.setInternalModel("0A01");
        DeviceManager.saveLocalDevice(scale);

        // Two measurements earlier today, one a month before.
        today = Calendar.getInstance();
        // Moved half an hour back so that the newer measurement lies in the past.
        today.add(Calendar.MINUTE, -30);
        // 70.4 kg is stored one minute before 70.0 kg.
        store(today.getTimeInMillis() - 60_000L, 70.4f);
        store(today.getTimeInMillis(), 70.0f);
        lastMonth = (Calendar) today.clone();
        // Where the day does not exist, Calendar.add clamps it (31 March becomes the last day of
        // February), and the test reads the day from lastMonth itself.
        lastMonth.add(Calendar.MONTH, -1);
        store(lastMonth.getTimeInMillis(), 73.6f);
    }

    /** The measurements stay in the store between tests otherwise. */
    @After
    public void removeMeasurements() {
        MeasuredDataDao.deleteAll();
        // The scale is deleted by its MAC, so the next setup saves it anew.
        DeviceManager.deleteDevice("AA:BB:CC:DD:EE:01");
    }

    private void store(long time, float weight) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(owner.id);
        m.setTimeStamp(time);
        m.setWeight(weight);
        m.setBmi(23f);
        m.setBodyfat(20f);
        MeasuredDataDao.insert(m);
    }

    private static NewHistoryActivity openHistory() throws Exception {
        MainActivity main = WeightTrendTest.mainScreen();
        // With the segment scale saved, the chart tab must be a NewChartFragment.
        assertTrue(WeightTrendTest.shown(main) instanceof chart.NewChartFragment);
        return openHistory(main);
    }

    private static NewHistoryActivity openHistory(MainActivity main) throws Exception {
        // rightImage on the chart tab is the history button; the started intent must name
        // NewHistoryActivity and is then opened by hand.
        WeightTrendTest.shown(main).getView().findViewById(R.id.rightImage).performClick();
        Intent started = ScreenTour.nextStarted(main);
        assertEquals(NewHistoryActivity.class.getName(), started.getComponent().getClassName());
        NewHistoryActivity history = (NewHistoryActivity) ScreenTour.open(started);
        ScreenTour.settle(400);
        return history;
    }

    /** The clickable cell of the calendar for this day of the shown month. */
    private static View dayCell(ViewGroup view, int day) {
        // Depth-first search: a match is a clickable ViewGroup whose first child is a TextView
        // showing the day number, and the first match in view order wins; otherwise each ViewGroup
        // child is searched in turn.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.isClickable() && child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof TextView
                    && String.valueOf(day).equals(((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = dayCell((ViewGroup) child, day);
                if (found != null) return found;
            }
        }
        // No cell in this subtree shows the day.
        return null;
    }

    /** The shown texts of the screen laid out tall enough for the calendar and all the day's rows. */
    private static List<String> texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // 4000 px tall, so the rows below the calendar are laid out and count as visible.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return ScreenTour.visibleTexts(activity);
    }

    private static void tapSure() {
        // Clicks the first view with the sure text in the latest dialog, and fails if that dialog
        // has none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String sure = dialog.getContext().getString(R.string.sure);
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, sure, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(buttons.isEmpty());
        buttons.get(0).performClick();
        ScreenTour.settle(300);
    }

    /** Without a new-UI scale the chart tab (trend.TrendFragment) has the history button and the girth tab. */
    @Test
    public void chartTabWithoutNewUiScaleOpensTheHistoryAndTheGirthChart() throws Exception {
        // Deleting the scale before the main screen opens is what changes which fragment the chart
        // tab shows.
        DeviceManager.deleteDevice("AA:BB:CC:DD:EE:01");
        MainActivity main = WeightTrendTest.mainScreen();
        Fragment chartTab = WeightTrendTest.shown(main);
        chartTab.getView().findViewById(R.id.circumference_tv).performClick();
        ScreenTour.settle(300);
        // The girth chart is found among the tab's child fragments by the tag GirthChartFragment.
        Fragment girthChart = chartTab.getChildFragmentManager().findFragmentByTag("GirthChartFragment");
        assertTrue(girthChart instanceof girth.GirthChartFragment && girthChart.isVisible());
        // Back on the weight tab, the history button still opens the list with today's 70.4 kg.
        chartTab.getView().findViewById(R.id.weight_tv).performClick();
        ScreenTour.settle(300);
        assertTrue(texts(openHistory(main)).contains("155.2 lb"));
    }

    @Test
    public void listShowsTheDaysMeasurements() throws Exception {
        NewHistoryActivity history = openHistory();
        List<String> texts = texts(history);
        // Weights show in the user's unit, pounds by default: 70.4 kg is 155.2 lb.
        assertTrue(texts.toString(), texts.contains("155.2 lb"));
        // 70.0 kg shows as 154.3 lb; last month's 73.6 kg (162.3 lb) must not show on today's
        // list.
        assertTrue(texts.contains("154.3 lb"));
        assertFalse(texts.contains("162.3 lb"));
    }

    @Test
    public void calendarShowsOtherMonthsAndDays() throws Exception {
        NewHistoryActivity history = openHistory();
        ViewGroup month = history.getCalendarAdapter().monthView;
        assertTrue(texts(history).contains(dateutil.DateUtils.format(today.getTime(), "yyyy-MM")));
        // The previous-month arrow, then the day of the older measurement.
        ArrayList<View> arrows = new ArrayList<>();
        // The first view showing the arrow text is taken as the previous-month control.
        month.findViewsWithText(arrows, "\u2039", View.FIND_VIEWS_WITH_TEXT);
        arrows.get(0).performClick();
        ScreenTour.settle(300);
        // Re-read after the month changes rather than reusing the earlier reference.
        month = history.getCalendarAdapter().monthView;
        assertTrue(texts(history).contains(dateutil.DateUtils.format(lastMonth.getTime(), "yyyy-MM")));
        // The calendar cell for the day of the older measurement in the previous month.
        View cell = dayCell(month, lastMonth.get(Calendar.DAY_OF_MONTH));
        assertNotNull(cell);
        cell.performClick();
        ScreenTour.settle(300);
        List<String> texts = texts(history);
        // Only last month's 73.6 kg shows now, and today's 70.4 kg does not.
        assertTrue(texts.toString(), texts.contains("162.3 lb"));
        assertFalse(texts.contains("155.2 lb"));
    }

    @Test
    public void longPressDeletesOneMeasurement() throws Exception {
        NewHistoryActivity history = openHistory();
        ArrayList<View> found = new ArrayList<>();
        // Climbs from the text view that holds 155.2 lb up to the row that is a direct child of
        // the recycler, the view that takes the long press.
        history.contentRecycler.findViewsWithText(found, "155.2 lb", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != history.contentRecycler) row = (View) row.getParent();
        row.performLongClick();
        ScreenTour.settle(200);
        // tapSure is called twice, each time on the latest dialog, so the deletion has two
        // confirmations.
        tapSure();
        tapSure();
        List<Float> stored = new ArrayList<>();
        // The store keeps 70.0 and 73.6, and the 70.4 kg measurement is gone.
        for (MeasuredDataModel m : MeasuredDataDao.getAllByUser(owner.id)) stored.add(m.getWeight());
        assertEquals(2, stored.size());
        assertFalse(stored.contains(70.4f));
        List<String> texts = texts(history);
        assertFalse(texts.contains("155.2 lb"));
        assertTrue(texts.contains("154.3 lb"));
    }

    @Test
    public void twoTickedMeasurementsAreCompared() throws Exception {
        NewHistoryActivity history = openHistory();
        // choose_data turns on ticking, the two rows from today are ticked, and compare must start
        // HistoryDataCompareActivity.
        account.Journey.tapText(history, history.getString(R.string.choose_data));
        account.Journey.tapText(history, "155.2 lb");
        account.Journey.tapText(history, "154.3 lb");
        account.Journey.tapText(history, history.getString(R.string.MyDeviceViewController_compare));
        Intent started = ScreenTour.nextStarted(history);
        assertEquals(HistoryDataCompareActivity.class.getName(), started.getComponent().getClassName());
        Activity compare = ScreenTour.open(started);
        ((TitleBar) compare.findViewById(R.id.titleBar)).getRightIv().performClick();
        Activity shown = ScreenTour.open(ScreenTour.nextStarted(compare));
        ScreenTour.settle(400);
        // The rows show the figures, with the unit beside them once: 70.4 and 70.0 kg in pounds.
        List<String> texts = texts(shown);
        // The figures appear here without the unit: 155.2 and 154.3.
        assertTrue(texts.toString(), texts.contains("155.2") && texts.contains("154.3"));
    }
}
