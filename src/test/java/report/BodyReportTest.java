/*
 * Robolectric tests of the body report, the comparison of two measurements and sharing, plus
 * direct checks of the BMI and segment-level formulas. A local AccountServer runs for the whole
 * class. Before each test the database is reset and user 7 is saved and made current. The stored
 * helper inserts a full measurement for that user and reads it back by user and time, so every
 * screen is opened with a row from the store. The tests compare the values on screen with numbers
 * worked out by hand, such as a BMI of 26.1 and a difference of 1.5.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.h5.extension.BodySegment;
import com.tormenix.app.history.view.IndicateActivity;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.measure.view.activity.CompareDataActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import config.ApiConfig;
import com.tormenix.app.user.model.UserModel;
import kotlin.Pair;
import users.CurrentUserManager;
import measuredata.MeasuredDataDao;
import server.AccountServer;

/** The report of a stored measurement, the comparison of two, sharing; and the formulas under them. */
@RunWith(RobolectricTestRunner.class)
public class BodyReportTest {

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

    /**
     * Inserts a measurement for user 7 at 175 cm with fixed body values, then returns the row
     * found by user id and time rather than the built object; two calls with the same time would
     * both look up that one time.
     */
    private static MeasuredDataModel stored(long time, float weight, float bodyfat) {
        MeasuredDataModel md = new MeasuredDataModel();
        md.setUserId(7L);
        md.setTimeStamp(time);
        md.setWeight(weight);
        md.setHeight(175);
        md.setGender(1);
        // The BMI is derived, not given: 80 kg gives 80 / 1.75² ≈ 26.12, stored as 26.1.
        md.setBmi(BmiItem.calcBmi(weight, 175));
        md.setBodyfat(bodyfat);
        md.setWater(55.0f);
        md.setMuscle(45.0f);
        md.setBone(3.1f);
        md.setVisfat(8);
        md.setBmr(1650);
        md.setResistance(500);
        md.setScaleName("QN-Scale");
        md.setInternalModel("0001");
        MeasuredDataDao.insert(md);
        return MeasuredDataDao.find(7L, time);
    }

    @Before
    public void clean() {
        // The database is initialised before deleteAll, so the store exists at the start of each
        // test.
        database.DatabaseManager.init(RuntimeEnvironment.getApplication());
        MeasuredDataDao.deleteAll();
        UserModel user = new UserModel();
        // Id 7 matches the user id used by stored(), so the screens find the measurements under
        // the current user.
        user.id = 7L;
        user.nickName = "Ann";
        user.height = 175;
        user.gender = 1;
        CurrentUserManager.INSTANCE.saveUser(user);
        CurrentUserManager.INSTANCE.setCurrentUserById(user.id);
    }

    @Test
    public void reportOfAStoredMeasurementShowsEachIndexWithItsLevel() throws Exception {
        MeasuredDataModel md = stored(1_700_000_000_000L, 80f, 26.0f);
        Activity screen = ScreenTour.open(IndicateActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), md, false));
        ScreenTour.settle(300);
        List<String> texts = ScreenTour.visibleTexts(screen);
        // The report is rebuilt from the same row and default device info, so its BMI item
        // supplies the name and level text that the screen must show.
        MeasureReport report = new ReportData(md, DeviceInfoModel.defaultModel("QN-Scale", "0001"), screen);
        ReportItemData bmi = report.getItemByType(3);
        assertNotNull(bmi);
        assertEquals(26.1f, bmi.getValue(), 0.01f);
        assertTrue(texts.toString(), texts.contains(bmi.getName()));
        assertTrue(texts.toString(), texts.contains(bmi.currentLevelName()));
        assertTrue(texts.toString(), texts.contains("26.1"));
        assertTrue(report.items.size() > 5);
    }

    @Test
    public void comparingTwoMeasurementsShowsTheirDifference() throws Exception {
        stored(1_700_000_000_000L, 80f, 26.0f);
        // 80 minus 78.5 and 26.0 minus 24.5 both give 1.5, the difference the screen must show.
        stored(1_700_600_000_000L, 78.5f, 24.5f);
        Activity screen = ScreenTour.open(CompareDataActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
                7L, 1_700_600_000_000L, 1_700_000_000_000L, false, true));
        ScreenTour.settle(1500);
        String texts = ScreenTour.visibleTexts(screen).toString();
        assertTrue(texts, texts.contains("1.5"));
    }

    /** The measure tab's share item without a scale opens the current data (MenuItemClickAction). */
    @Test
    public void sharingTheCurrentReportOpensTheSystemShareSheet() throws Exception {
        stored(1_700_000_000_000L, 80f, 26.0f);
        Activity screen = ScreenTour.open(CompareDataActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
                7L, 1_700_000_000_000L, -1L, true, false));
        ScreenTour.settle(1500);
        Button share = null;
        // Every Button is checked, and the last one whose text equals the share string is kept.
        for (Button b : buttonsOf(screen)) {
            if (b.getText().toString().equals(screen.getString(com.tormenix.app.R.string.share))) share = b;
        }
        assertNotNull(share);
        String texts = ScreenTour.visibleTexts(screen).toString();
        assertTrue(texts, texts.contains("26.1"));
        share.performClick();
        // The share opens a chooser that wraps an ACTION_SEND intent, which must carry a stream
        // extra.
        Intent chooser = ScreenTour.nextStarted(screen);
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // With a scale but no measurement to compare with, the item opens the same report.
        Activity alone = ScreenTour.open(CompareDataActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
                7L, 1_700_000_000_000L, -1L, false, false));
        ScreenTour.settle(1500);
        texts = ScreenTour.visibleTexts(alone).toString();
        assertTrue(texts, texts.contains("26.1"));
    }

    private static List<Button> buttonsOf(Activity a) {
        List<Button> out = new java.util.ArrayList<>();
        // Starts at the decor view so that buttons anywhere in the window are found.
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View v, List<Button> out) {
        // Depth-first: a view is added before its children, so the buttons come out in tree order.
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** BMI from weight and height, and the segment levels at their bounds (standard rounded to 0.1). */
    @Test
    public void bmiAndSegmentLevelBoundaries() {
        // 70 / 1.75² ≈ 22.86 gives 22.9, and 80 / 1.75² ≈ 26.12 gives 26.1.
        assertEquals(22.9f, BmiItem.calcBmi(70f, 175f), 0.001f);
        assertEquals(26.1f, BmiItem.calcBmi(80f, 175f), 0.001f);
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        String low = ctx.getString(com.tormenix.app.R.string.scale_target_low);
        String standard = ctx.getString(com.tormenix.app.R.string.scale_target_standard);
        String high = ctx.getString(com.tormenix.app.R.string.scale_target_hight);
        Pair<Double, Double> bounds = new Pair<>(0.9, 1.1);
        // standard 10.04 rounds to 10.0: low up to 9.0, standard up to 11.0, high above
        assertEquals(low, new BodySegment(9.0f, 10.04, bounds, "trunk", 0, 0, "").applyStandard(ctx).getLevelText());
        // 9.01 lies just above the low bound of 9.0, and 11.0 is the top of the standard range, so
        // both count as standard.
        assertEquals(standard, new BodySegment(9.01f, 10.04, bounds, "trunk", 0, 0, "").applyStandard(ctx).getLevelText());
        assertEquals(standard, new BodySegment(11.0f, 10.04, bounds, "trunk", 0, 0, "").applyStandard(ctx).getLevelText());
        BodySegment over = new BodySegment(12.0f, 10.04, bounds, "trunk", 0, 0, "").applyStandard(ctx);
        assertEquals(high, over.getLevelText());
        // 12.0 against a standard of 10.0 is 120 percent; the standard value itself must be
        // exactly 10.0, with no tolerance.
        assertEquals(120.0, over.getCompareToStandard(), 0.001);
        assertEquals(10.0, over.getStandardValue(), 0.0);
    }
}
