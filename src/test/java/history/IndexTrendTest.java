/*
 * Registers an account, stores three hand-entered measurements for its user, and restarts the app
 * through LauncherActivity. On the chart tab's month view it checks that the drawn line first
 * holds the weights. After the body-fat entry of the index list is tapped, the line must hold the
 * body-fat values instead. A local AccountServer serves registration for the whole class. The list
 * position to tap comes from IndexItemProvider's items for the user, so the test follows whatever
 * order the provider gives.
 */
package history;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChartWithClick;
import com.github.mikephil.charting.data.LineDataSet;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;
import com.tormenix.app.user.view.activity.UpdateWarnActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import account.Journey;
import account.RegisterLoginTest;
import config.ApiConfig;
import indexconfig.IndexItemProvider;
import indextype.IndexType;
import measuredata.MeasuredDataDao;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * The chart tab's index list offers the indexes the account's user has measured; picking one
 * draws that index's stored values instead of the weight.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexTrendTest {

    /**
     * One day in milliseconds, 86_400_000.
     */
    private static final long DAY = 24L * 3600 * 1000;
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

    @Before
    public void forgetLastTap() throws Exception {
        // Clears the tap Journey remembers, so it does not carry over from an earlier test.
        Journey.forgetLastTap();
    }

    /** A measurement entered by hand: the manual-entry device shows weight, BMI and body fat. */
    private static void store(UserModel user, long time, float weight, float bodyfat) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(user.id);
        m.setTimeStamp(time);
        m.setWeight(weight);
        // BMI is fixed; only weight and body fat differ between the stored measurements.
        m.setBmi(23f);
        m.setBodyfat(bodyfat);
        m.setScaleName("MANUALINPUT");
        m.setInternalModel("0000");
        // 30 * 365 is worked out as an int (10950) and then multiplied by the long DAY, so the
        // product does not overflow; the birthday is 30 years before the measurement.
        m.setBirthday(new Date(time - 30 * 365 * DAY));
        MeasuredDataDao.insert(m);
    }

    private static List<Float> values(LineChartWithClick chart) {
        // Reads the Y values of the chart's first data set in entry order.
        List<Float> out = new ArrayList<>();
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        return out;
    }

    @Test
    public void pickingBodyFatDrawsTheStoredBodyFat() throws Exception {
        RegisterLoginTest.register("trend@example.org", "secret1");
        UserModel owner = CurrentUserManager.INSTANCE.getCurrentUser();
        long now = System.currentTimeMillis();
        // Stored 20 days, 3 days and one hour ago; the month view later draws all three, oldest
        // first.
        store(owner, now - 20 * DAY, 72.6f, 24.1f);
        store(owner, now - 3 * DAY, 71.2f, 23.0f);
        store(owner, now - 3600_000L, 70.4f, 22.2f);

        // The app started again: the chart tab builds its index list from the stored measurements.
        Journey.clearTask();
        Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        // The account's terms are agreed to once more on this start.
        Activity warn = Journey.next(launcher, UpdateWarnActivity.class);
        Journey.tap(warn, R.id.agreeBtn);
        ScreenTour.settle(800);
        MainActivity main = (MainActivity) Journey.next(warn, MainActivity.class);
        // Clicking serviceRly brings up the chart tab, which WeightTrendTest.shown then returns.
        main.findViewById(R.id.serviceRly).performClick();
        ScreenTour.settle(500);
        Fragment chartTab = WeightTrendTest.shown(main);
        View root = chartTab.getView();
        // The month range is selected so that all three measurements fall inside it.
        root.findViewById(R.id.monthTv).performClick();
        ScreenTour.settle(300);
        LineChartWithClick chart = root.findViewById(R.id.chart);
        assertEquals(Arrays.asList(72.6f, 71.2f, 70.4f), values(chart));

        RecyclerView indexes = root.findViewById(R.id.indexRlv);
        int position = 0;
        while (IndexItemProvider.INSTANCE.itemsFor(owner.id, main).get(position).getType() != IndexType.BODY_FAT) position++;
        // The list is measured and laid out 4000 wide by hand so that the holder at that position
        // is bound; otherwise findViewHolderForAdapterPosition can return null.
        indexes.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        indexes.layout(0, 0, 4000, 300);
        indexes.findViewHolderForAdapterPosition(position).itemView.performClick();
        ScreenTour.settle(300);
        // Same order as before, now showing the body fat stored with each weight.
        assertEquals(Arrays.asList(24.1f, 23.0f, 22.2f), values(chart));
    }
}
