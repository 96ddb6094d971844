/*
 * Sets up a guest with one recent eight-electrode measurement and a matching device record, with
 * the app pointed at a local account server. It then walks from the launcher to the main screen,
 * opens the report from the measure tab's card, and checks each listed index's name, value text
 * and level against what its standard computes from the same data and device. The other tests feed
 * hand-built measurements straight to the standards to pin down their boundaries, and check the
 * pointer colour of a ruler whose level lies past its last boundary. Each ScreenTour open is
 * followed by a settle before views are read or clicked.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.history.view.IndicateActivity;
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

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import adapter.IndicatorAdapter;
import appinfo.AppInfo;
import com.tormenix.app.measure.model.DeviceInfoModel;
import indicator.IndicatorSpec;
import newui.BmiStandard;
import newui.BmrStandard;
import newui.BodyAgeNewIndicator;
import newui.BodyfatStandard;
import newui.MuscleStandard;
import newui.ProteinNewIndicator;
import newui.VisceralFatStandard;
import newui.WaterStandard;
import newui.WeightStandard;
import reportitem.BoneItem;
import config.ApiConfig;
import entity.DeviceInfo;
import measuredata.MeasuredDataDao;
import repository.DeviceInfoLookup;
import source.ProductInfoSource;
import server.AccountServer;
import users.CurrentUserManager;

/** The measure tab's report card opens the report of the latest measurement: every index with its value and level. */
@RunWith(RobolectricTestRunner.class)
public class ReportIndexesTest {

    /**
     * Shared by every test in the class: started once before them and closed once after them.
     */
    private static AccountServer server;
    private UserModel owner;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        // The server's address travels to the app through this system property, so it is set
        // before any test opens a screen.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void guestWithAnEightElectrodeMeasurement() {
        // Stores the current version code, marks entry as a guest and clears the first-visit flag
        // of the weight measure screen, all committed before the launcher is opened.
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false).commit();
        // Clearing every stored measurement leaves the one inserted below as the only and
        // therefore latest one, which the report card opens.
        MeasuredDataDao.deleteAll();
        owner = new UserModel();
        owner.nickName = "Owner";
        owner.userType = 0;
        owner.gender = 0;
        owner.height = 165;
        // owner.id is read only after saveUser, and the user must be saved before
        // setCurrentUserById can select it by that id.
        CurrentUserManager.INSTANCE.saveUser(owner);
        CurrentUserManager.INSTANCE.setCurrentUserById(owner.id);

        // The scale's record as the server sends it: every index, both segment flags.
        DeviceInfo record = new DeviceInfo();
        // Scale name, internal model and method match the measurement below and the lookup in the
        // test, so both resolve to this one record.
        record.setDateText("QN-Scale");
        record.setInternalModel("0A08");
        record.setShowName("CS20A");
        record.setDecoderType(0);
        record.setMethod(7);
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
        // Stored as a one-element list; the test reads it back through DeviceInfoLookup by the
        // same name and model.
        new ProductInfoSource().saveRecords(Collections.singletonList(record));

        // A birthday 35 years before now keeps the user's age at 35 whenever the test runs, which
        // the body age and BMR grading use.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -35);
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(owner.id);
        // Ten minutes in the past (600,000 ms), so the measurement is already in place before the
        // launcher starts.
        m.setTimeStamp(System.currentTimeMillis() - 600_000L);
        m.setScaleName("QN-Scale");
        m.setInternalModel("0A08");
        m.setMethod(7);
        m.setGender(0);
        m.setHeight(165);
        m.setBirthday(born.getTime());
        m.setWeight(62.5f);
        // BMI is computed by calcBmi from the same weight and height rather than typed in, so it
        // agrees with whatever that method yields.
        m.setBmi(BmiItem.calcBmi(62.5f, 165));
        m.setBodyfat(29.4f);
        m.setSubfat(25.1f);
        m.setVisfat(7);
        m.setWater(50.2f);
        m.setMuscle(38.6f);
        m.setBone(2.4f);
        m.setProtein(16.3f);
        m.setBmr(1310);
        m.setBodyage(38);
        m.setFfm(44.1f);
        m.setSkeletalMuscle(36.2f);
        m.setResistance(520);
        m.setBodyfat_left_arm(1.6f);
        m.setBodyfat_right_arm(1.7f);
        m.setBodyfat_trunk(9.8f);
        m.setBodyfat_left_leg(2.9f);
        m.setBodyfat_right_leg(3.0f);
        m.setSinew_left_arm(2.1f);
        m.setSinew_right_arm(2.2f);
        m.setSinew_trunk(20.5f);
        m.setSinew_left_leg(6.9f);
        m.setSinew_right_leg(7.0f);
        // The segment values above give the record both segment fat and segment muscle data to go
        // with the device's two segment flags.
        MeasuredDataDao.insert(m);
    }

    @Test
    public void reportCardShowsEachIndexWithItsValueAndLevel() throws Exception {
        // The launcher must finish its start-up before the next started intent, which is cast to
        // MainActivity, exists; the cast fails if any other screen comes next.
        Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        MainActivity main = (MainActivity) ScreenTour.open(ScreenTour.nextStarted(launcher));
        ScreenTour.settle(800);
        // The card must be visible before the click; a hidden card would make the click test
        // meaningless.
        android.view.View card = main.findViewById(R.id.reportCv);
        assertEquals(android.view.View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent started = ScreenTour.nextStarted(main);
        assertEquals(IndicateActivity.class.getName(), started.getComponent().getClassName());
        Activity report = ScreenTour.open(started);
        ScreenTour.settle(300);
        List<String> texts = ScreenTour.visibleTexts(report);
        // Expected values are computed from the measurement carried in the intent, so they use
        // exactly the data the report screen received.
        MeasuredDataModel shown = started.getParcelableExtra("key_measure_data");
        DeviceInfoModel scale = new DeviceInfoLookup().getDeviceInfo("QN-Scale", "0A08");
        // The indexes the report lists, each graded by its own standard, named, with value and level.
        IndicatorSpec[] standards = {new WeightStandard(report), new BmiStandard(report), new BodyfatStandard(report),
                new VisceralFatStandard(report), new WaterStandard(report), new MuscleStandard(report),
                new BoneItem(report), new ProteinNewIndicator(report), new BmrStandard(report), new BodyAgeNewIndicator(report)};
        // For each standard the visible texts must read name, value, level in that order: the
        // value text at the name's position plus one and the level name at plus two. indexOf takes
        // the first match, so an earlier text equal to a name would shift the check.
        for (IndicatorSpec standard : standards) {
            ReportItemData item = standard.create(shown, scale);
            int at = texts.indexOf(standard.getName());
            assertTrue(standard.getName() + " in " + texts, at >= 0);
            assertEquals(IndicatorAdapter.Companion.valueText(item), texts.get(at + 1));
            // getLevel is an index into getLevelNames, so the shown level must be the name at that
            // position.
            assertEquals(standard.getName(), item.getLevelNames()[item.getLevel()], texts.get(at + 2));
        }
        // 62.5 kg in the default unit, pounds; body fat 29.4% is high for a woman.
        assertTrue(texts.toString(), texts.contains("137.8lb"));
        // 29.4 % lies above the 18-28 % standard band that standardsGradeAtTheirBoundaries pins
        // for a woman, so the text two after "body fat" is the high level.
        assertEquals(report.getString(R.string.scale_target_hight), texts.get(texts.indexOf(report.getString(R.string.bodyfat)) + 2));
        // Every index the report lists has its cell.
        for (ReportItemData item : new MeasureReport(shown, scale, report).items) {
            assertTrue(item.getType() + " " + texts, texts.contains(item.getName()));
        }
    }

    /** A person measured at this weight (kg), height (cm) and gender (1 a man), 35 years old. */
    private static MeasuredDataModel person(int gender, int height, float weight) {
        // Only gender, height, weight, birthday and a current timestamp are set; every other value
        // is left at its default until a test sets it.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -35);
        MeasuredDataModel m = new MeasuredDataModel();
        m.setGender(gender);
        m.setHeight(height);
        m.setWeight(weight);
        m.setBirthday(born.getTime());
        m.setTimeStamp(System.currentTimeMillis());
        return m;
    }

    /** The level name the standard gives to the value set by [set] on [m]. */
    private static String level(IndicatorSpec standard, MeasuredDataModel m, java.util.function.Consumer<MeasuredDataModel> set) {
        // The setter changes m in place, so the same person object carries each value set so far,
        // and each call overwrites only the field its setter touches.
        set.accept(m);
        // Grades against a default device model for the name and model pair rather than a stored
        // record.
        ReportItemData item = standard.create(m, DeviceInfoModel.defaultModel("QN-Scale", "0A08"));
        return item.getLevelNames()[item.getLevel()];
    }

    /**
     * The standards the report grades by, at and around each boundary: a lower bound counts as
     * standard, an upper bound too (visceral fat: its lower bound 10 is still low), one step past
     * it is the next level.
     */
    @Test
    public void standardsGradeAtTheirBoundaries() {
        // Level names come from the app's string resources, so the comparisons hold whatever text
        // the resources contain.
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        String low = ctx.getString(R.string.scale_target_low);
        String standard = ctx.getString(R.string.scale_target_standard);
        String high = ctx.getString(R.string.scale_target_hight);
        BodyfatStandard fat = new BodyfatStandard(ctx);
        // A 35-year-old man of 170 cm and 70 kg and a woman of 165 cm and 60 kg; the BMR and band
        // figures below depend on these values.
        MeasuredDataModel man = person(1, 170, 70f), woman = person(0, 165, 60f);
        // Body fat: a man 10-20 %, a woman 18-28 %.
        assertEquals(low, level(fat, man, m -> m.setBodyfat(9.9f)));
        assertEquals(standard, level(fat, man, m -> m.setBodyfat(10f)));
        assertEquals(standard, level(fat, man, m -> m.setBodyfat(20f)));
        assertEquals(high, level(fat, man, m -> m.setBodyfat(20.1f)));
        assertEquals(low, level(fat, woman, m -> m.setBodyfat(17.9f)));
        assertEquals(standard, level(fat, woman, m -> m.setBodyfat(28f)));
        assertEquals(high, level(fat, woman, m -> m.setBodyfat(28.1f)));
        // The older scales' body fat (second set): a woman under 10 % gets the extra "extremely low" band.
        app.measure.analysis.BodyFatAnalysis oldFat = new app.measure.analysis.BodyFatAnalysis(ctx);
        assertEquals(ctx.getString(R.string.scale_target_extremely_low), level(oldFat, woman, m -> m.setBodyfat(9.9f)));
        // A man graded right after her gets his own bands, without her extra one.
        assertEquals(ctx.getString(R.string.scale_target_thin), level(oldFat, man, m -> m.setBodyfat(5.9f)));
        assertEquals(ctx.getString(R.string.scale_target_thin), level(oldFat, woman, m -> m.setBodyfat(10f)));
        assertEquals(ctx.getString(R.string.scale_target_robust), level(oldFat, woman, m -> m.setBodyfat(14f)));
        assertEquals(ctx.getString(R.string.scale_target_thin), level(oldFat, man, m -> m.setBodyfat(5.9f)));
        assertEquals(ctx.getString(R.string.scale_target_obesity), level(oldFat, man, m -> m.setBodyfat(25f)));
        // Visceral fat: 11-14 standard.
        VisceralFatStandard visfat = new VisceralFatStandard(ctx);
        // Here 10 sits below the band, and 11 through 14 count as standard.
        assertEquals(low, level(visfat, man, m -> m.setVisfat(10)));
        assertEquals(standard, level(visfat, man, m -> m.setVisfat(11)));
        assertEquals(standard, level(visfat, man, m -> m.setVisfat(14)));
        assertEquals(high, level(visfat, man, m -> m.setVisfat(15)));
        // BMR: a woman of 60 kg 1268-1468 kcal, a man of 70 kg 1525-1784 kcal.
        BmrStandard bmr = new BmrStandard(ctx);
        // For the woman, 1267 is low and 1268 standard, and likewise 1468 standard and 1469 high.
        assertEquals(low, level(bmr, woman, m -> m.setBmr(1267)));
        assertEquals(standard, level(bmr, woman, m -> m.setBmr(1268)));
        assertEquals(standard, level(bmr, woman, m -> m.setBmr(1468)));
        assertEquals(high, level(bmr, woman, m -> m.setBmr(1469)));
        // For the man, one kcal outside each end: 1524 below 1525 and 1785 above 1784.
        assertEquals(low, level(bmr, man, m -> m.setBmr(1524)));
        assertEquals(high, level(bmr, man, m -> m.setBmr(1785)));
        // Body age: standard up to the actual age.
        BodyAgeNewIndicator age = new BodyAgeNewIndicator(ctx);
        // A body age equal to the actual age of 35 is standard; one year more already falls
        // outside it.
        assertEquals(standard, level(age, man, m -> m.setBodyage(35)));
        assertEquals(ctx.getString(R.string.scale_target_noStandard), level(age, man, m -> m.setBodyage(36)));
        // Water, muscle and protein: +-10 % around a share of the ideal weight (a man of 170 cm: 63.58 kg,
        // a woman of 165 cm: 57.17 kg; protein takes report.WeightItem's ideal weight, 63.0 kg).
        assertBand(new WaterStandard(ctx), man, 51.0f, 62.4f, MeasuredDataModel::setWater);
        assertBand(new MuscleStandard(ctx), man, 38.9f, 47.6f, MeasuredDataModel::setMuscle);
        assertBand(new ProteinNewIndicator(ctx), man, 13.6f, 16.6f, MeasuredDataModel::setProtein);
        assertBand(new WaterStandard(ctx), woman, 48.6f, 59.4f, MeasuredDataModel::setWater);
    }

    /** The standard's bounds for this person are [lower, upper]; both count as standard, 0.1 beyond them not. */
    private static void assertBand(IndicatorSpec spec, MeasuredDataModel m, float lower, float upper,
                                   java.util.function.BiConsumer<MeasuredDataModel, Float> set) {
        // A value must be set before create; the boundaries are read from the item that create
        // returns for that value.
        set.accept(m, lower);
        float[] bounds = spec.create(m, DeviceInfoModel.defaultModel("QN-Scale", "0A08")).getBoundaries();
        assertEquals(lower, bounds[0], 0.005f);
        assertEquals(upper, bounds[1], 0.005f);
        // Assumes the standard has at least three level names in the order below, standard, above;
        // 0.1 past either bound must move one level.
        String[] names = spec.getLevelNames();
        assertEquals(names[0], level(spec, m, x -> set.accept(x, lower - 0.1f)));
        assertEquals(names[1], level(spec, m, x -> set.accept(x, lower)));
        assertEquals(names[1], level(spec, m, x -> set.accept(x, upper)));
        assertEquals(names[2], level(spec, m, x -> set.accept(x, upper + 0.1f)));
    }

    @Test
    public void aSixBoundaryBodyFatRulerColoursTheBandAboveItsLastBoundary() {
        // Type 4 with six boundaries gives seven bands, numbered 0 to 6, so level 6 is the band
        // above 30.
        ReportItemData ruler = new ReportItemData();
        ruler.setType(4);
        ruler.setBoundaries(new float[]{5f, 10f, 15f, 20f, 25f, 30f});
        ruler.setLevel(6);
        // applyColors sets the pointer colour from the item's type, boundaries and level; the band
        // above the last boundary must get RED.
        ReportItem.applyColors(ruler, RuntimeEnvironment.getApplication());
        assertEquals(ReportItem.RED, ruler.getPointerColor());
    }
}
