package fitbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.system.view.activity.FitBitActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import account.Journey;
import account.RegisterLoginTest;
import appinfo.AppInfo;
import config.ApiConfig;
import database.DatabaseManager;
import measuredata.MeasuredDataDao;
import network.Constants;
import repository.DeviceRepository;
import scale.ScaleConnectionManager;
import scale.ScaleScreensTest;
import scalesim.StandInScale;
import server.AccountServer;
import server.FitbitServer;
import users.CurrentUserManager;

/**
 * The Fitbit settings screen links the account through Fitbit's sign-in (the local stand-in), a
 * measurement's weight then reaches Fitbit from the main screen, and switching off unlinks it. With
 * an account, when the main screen starts again a reading sent at once is not sent again and one not
 * yet sent is sent and marked.
 */
@RunWith(RobolectricTestRunner.class)
public class FitbitLinkTest {

    private static AccountServer server;
    private FitbitServer fitbit;
    private UserModel guest;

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
    public void setUp() throws Exception {
        fitbit = FitbitServer.start(0);
        Constants.setBaseUrl(fitbit.baseUrl());
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false)
                .putBoolean("key_is_show_scale_guide", false).commit();
        guest = new UserModel();
        guest.nickName = "Guest";
        guest.accountType = 1;
        guest.birthday = new java.util.GregorianCalendar(1990, 4, 17).getTime();
        guest.height = 172;
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
    }

    @After
    public void tearDown() {
        Journey.clearTask();
        ScaleConnectionManager.getInstance(RuntimeEnvironment.getApplication()).stop();
        fitbit.close();
    }

    /** What the browser does on Fitbit's page for a signed-in person: the redirect back with the code. */
    private static String signInPage(Uri authorize) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(authorize.toString()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private static int status(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        return c.getResponseCode();
    }

    /** Switches Fitbit on in its settings screen and signs in as [userId] on the stand-in's page. */
    private FitBitActivity link(String userId) throws Exception {
        fitbit.signIn(userId);
        ActivityController<FitBitActivity> controller = Robolectric.buildActivity(FitBitActivity.class,
                FitBitActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup();
        FitBitActivity screen = controller.get();
        screen.switchBtn.setChecked(true);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        String back = signInPage(browser.getData());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(back)));
        // FitbitHelper keeps the preference store it found first (one per process in the app).
        PreferenceStore fitbitPrefs = FitbitHelper.INSTANCE.getSpHelper();
        for (int i = 0; i < 50 && fitbitPrefs.getString("fit_bit_access_token", "").isEmpty(); i++) {
            ScreenTour.settle(100);
        }
        ScreenTour.settle(500);
        return screen;
    }

    @Test
    public void connectsSendsAWeightAndDisconnects() throws Exception {
        FitBitActivity screen = link("FB1");
        PreferenceStore fitbitPrefs = FitbitHelper.INSTANCE.getSpHelper();
        assertTrue(screen.switchBtn.isChecked());
        assertTrue(PreferenceStore.getInstance().getBoolean("fit_bit_switch", false));
        String token = fitbitPrefs.getString("fit_bit_access_token", "");
        assertEquals(200, status(fitbit.baseUrl() + "/1/user/-/profile.json", token));

        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(CurrentUserManager.INSTANCE.getCurrentUser().getUserId());
        m.setTimeStamp(System.currentTimeMillis() - 60_000L);
        m.setWeight(72.4f);
        MeasuredDataDao.insert(m);
        Activity launcher = Journey.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        Journey.open(ScreenTour.nextStarted(launcher));
        for (int i = 0; i < 50 && fitbit.weightLogsOf("FB1").isEmpty(); i++) {
            ScreenTour.settle(100);
        }
        List<JsonObject> weights = fitbit.weightLogsOf("FB1");
        assertEquals(1, weights.size());
        assertEquals(72.4, weights.get(0).get("weight").getAsDouble(), 0.05);

        screen.switchBtn.setChecked(false);
        for (int i = 0; i < 50 && PreferenceStore.getInstance().getBoolean("fit_bit_switch", true); i++) {
            ScreenTour.settle(100);
        }
        assertFalse(PreferenceStore.getInstance().getBoolean("fit_bit_switch", true));
        assertFalse(screen.switchBtn.isChecked());
    }

    @Test
    public void aReadingIsOnFitbitOnceAfterTheMainScreenStartsAgain() throws Exception {
        // A fresh install on which an account registers: the main screen's start syncs Fitbit.
        PreferenceStore.getInstance().edit().remove("key_version_code").remove("key_is_tourist_enter").commit();
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        Journey.forgetLastTap();
        ScaleScreensTest.bluetoothOn();
        RegisterLoginTest.register("fit@example.org", "secret1");
        link("FB2");
        // FitbitHelper keeps the preference store it found first, an earlier test's when run after one
        // (one store per process in the app): its switch is on as well.
        FitbitHelper.INSTANCE.getSpHelper().edit().putBoolean("fit_bit_switch", true).commit();
        long userId = CurrentUserManager.INSTANCE.getCurrentUser().getUserId();
        // A reading taken on the measure tab goes to Fitbit at once (marked), then is stored again.
        TorraVelDeviceModel bound = new TorraVelDeviceModel();
        bound.mac = "C4:7B:00:00:00:63";
        bound.scaleName = "QN-Scale";
        bound.internalModel = "0001";
        new DeviceRepository().saveDevice(bound).subscribe(json -> { }, error -> { });
        ScreenTour.settle(300);
        StandInScale scale = new StandInScale(bound.mac);
        assertTrue(scale.advertise(new byte[21]) > 0);
        ScreenTour.settle(300);
        assertTrue(scale.acceptConnection());
        ScreenTour.settle(300);
        scale.steady(91.2, 500);
        ScreenTour.settle(1500);
        // A reading stored but not sent.
        MeasuredDataModel stored = new MeasuredDataModel();
        stored.setUserId(userId);
        stored.setTimeStamp(System.currentTimeMillis() - 3_600_000L);
        stored.setWeight(72.4f);
        MeasuredDataDao.insert(stored);

        Journey.clearTask();
        Activity launcher = Journey.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        Journey.next(launcher, MainActivity.class);
        ScreenTour.settle(2000);

        // The start sends what was not sent and marks it; what was sent stays marked.
        List<JsonObject> weights = fitbit.weightLogsOf("FB2");
        assertEquals(weights.toString(), 1, weights.stream().filter(w -> w.get("weight").getAsDouble() == 91.2).count());
        assertEquals(weights.toString(), 1, weights.stream().filter(w -> w.get("weight").getAsDouble() == 72.4).count());
        assertTrue(MeasuredDataDao.getNotUploadedToFitbit(userId).isEmpty());
    }

    @Test
    public void aRefusedSignInLeavesFitbitOff() {
        ActivityController<FitBitActivity> controller = Robolectric.buildActivity(FitBitActivity.class,
                FitBitActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup();
        FitBitActivity screen = controller.get();
        screen.switchBtn.setChecked(true);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tormenix-fitbit://callback?error=access_denied")));
        ScreenTour.settle(200);
        assertFalse(screen.switchBtn.isChecked());
        assertFalse(PreferenceStore.getInstance().getBoolean("fit_bit_switch", false));
    }
}
