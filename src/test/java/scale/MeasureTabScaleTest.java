package scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.health.connect.HealthPermissions;
import android.health.connect.datatypes.Record;
import android.health.connect.datatypes.WeightRecord;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.user.model.UserModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import account.Journey;
import calculate.MeasureCache;
import config.ApiConfig;
import database.DatabaseManager;
import androidx.health.connect.client.HealthConnectClient;
import measuredata.MeasuredDataDao;
import repository.DeviceRepository;
import scalesim.StandInScale;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * From the program's start, the measure tab connects the scale bound to the user when the main
 * screen's scan hears it, shows the steady weight in the user's unit and saves it as the user's,
 * with the user's height and the BMI from it; a switched-on Health Connect gets it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTabScaleTest {

    private static final String MAC = "C4:7B:00:00:00:62";
    private static AccountServer server;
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
    public void returningGuest() {
        guest = ScaleScreensTest.returningGuestWithBluetooth();
    }

    @After
    public void dropTheLink() {
        HealthConnectClient.setInstalledForTest(false);
        ScaleConnectionManager.getInstance(RuntimeEnvironment.getApplication()).stop();
        Journey.clearTask();
        MeasureCache.lastSerialNumbers.clear();
        MeasuredDataDao.deleteAll();
    }

    @Test
    public void theMeasureTabConnectsTheBoundScaleAndSavesItsWeight() throws Exception {
        guest.height = 175;
        CurrentUserManager.INSTANCE.saveUser(guest);
        // Health Connect is on the phone, switched on and allowed to take weights.
        HealthConnectClient.setInstalledForTest(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HealthPermissions.WRITE_WEIGHT);
        PreferenceStore.getInstance().edit().putBoolean("health_connect_switch", true).commit();
        MainActivity main = ScaleScreensTest.startAtTheLauncher();
        StandInScale scale = connectTheBoundScale();
        scale.weighing(40.0);
        scale.steady(72.5, 500);
        ScreenTour.settle(500);

        assertTrue(ScreenTour.visibleTexts(main).toString(), ScreenTour.visibleTexts(main).contains("159.8lb"));
        List<MeasuredDataModel> saved = MeasuredDataDao.getAllByUser(guest.id);
        assertEquals(1, saved.size());
        assertEquals(72.5f, saved.get(0).getWeight(), 0.001f);
        assertEquals(MAC, saved.get(0).getMac());
        assertEquals("0001", saved.get(0).getInternalModel());
        assertEquals(500, saved.get(0).getResistance());
        // The scale sends no BMI: it is worked out from the weight and the user's 175 cm.
        assertEquals(175, saved.get(0).getHeight());
        assertEquals(23.7f, saved.get(0).getBmi(), 0.001f);
        List<Record> written = HealthConnectClient.getWritten();
        assertEquals(1, written.size());
        assertEquals(72500, ((WeightRecord) written.get(0)).getWeight().getInGrams(), 5);
    }

    @Test
    public void aZeroWeightReadingStoresMuscleZeroAndTheMainScreenOpensAgain() throws Exception {
        ScaleScreensTest.startAtTheLauncher();
        connectTheBoundScale().steady(0.0, 500);
        ScreenTour.settle(500);

        // Opened again as after a new start, the rows read afresh from the database.
        Journey.clearTask();
        DatabaseManager.INSTANCE.getDaoSession().clear();
        MainActivity main = ScaleScreensTest.startAtTheLauncher();
        assertTrue(ScaleScreensTest.measureTab(main).isResumed());
        List<MeasuredDataModel> saved = MeasuredDataDao.getAllByUser(guest.id);
        assertEquals(1, saved.size());
        assertEquals(0f, saved.get(0).getMuscle(), 0f);
    }

    /** Stores the stand-in scale as the bind screen stores the scale the user taps; the measure tab connects it. */
    private static StandInScale connectTheBoundScale() {
        TorraVelDeviceModel bound = new TorraVelDeviceModel();
        bound.mac = MAC;
        bound.scaleName = "QN-Scale";
        bound.internalModel = "0001";
        new DeviceRepository().saveDevice(bound).subscribe(json -> { }, error -> { });
        ScreenTour.settle(300);

        StandInScale scale = new StandInScale(MAC);
        assertTrue(scale.advertise(new byte[21]) > 0);
        ScreenTour.settle(300);
        assertTrue(scale.acceptConnection());
        ScreenTour.settle(300);
        return scale;
    }
}
