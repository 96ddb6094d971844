package scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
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

import java.util.GregorianCalendar;
import java.util.List;

import config.ApiConfig;
import indextype.IndexType;
import measuredata.MeasuredDataDao;
import report.ReportItemData;
import repository.DeviceRepository;
import scalesim.StandInScale;
import sellelor.SelleLorOperator;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * From the program's start, the measure tab connects the bound eight-electrode scale when the main
 * screen's scan hears it; the scale's measurement frames are read by the app's parser and the tab
 * saves the measurement as the user's, with the body values the scale computed and the user's
 * height and birthday, by which the tab's report grades it.
 */
@RunWith(RobolectricTestRunner.class)
public class EightElectrodeMeasureTest {

    private static final String MAC = "C4:7B:00:00:00:88";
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
        SelleLorOperator.INSTANCE.reset();
        SelleLorOperator.INSTANCE.stop();
    }

    @Test
    public void theMeasureTabSavesTheEightElectrodeMeasurement() throws Exception {
        guest.height = 175;
        guest.birthday = new GregorianCalendar(1990, 4, 17).getTime();
        CurrentUserManager.INSTANCE.saveUser(guest);
        MainActivity main = ScaleScreensTest.startAtTheLauncher();

        TorraVelDeviceModel bound = new TorraVelDeviceModel();
        bound.mac = MAC;
        bound.scaleName = "VA8";
        bound.internalModel = "0A51";
        new DeviceRepository().saveDevice(bound).subscribe(json -> { }, error -> { });
        ScreenTour.settle(300);

        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName("VA8");
        StandInScale scale = StandInScale.eightElectrode(MAC);
        // Flags, the FFE0 service and the maker's data: type 0x51 (eight electrodes) at value 11.
        byte[] advertisement = {2, 0x01, 0x06, 3, 0x03, (byte) 0xE0, (byte) 0xFF,
                17, (byte) 0xFF, 0x00, 0x00, 0x0A, 0x51, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x51, 8, 0};
        assertTrue(scale.advertise(advertisement) > 0);
        ScreenTour.settle(300);
        assertTrue(scale.acceptConnection());
        scale.answerUserCommands();
        ScreenTour.settle(1500);

        StandInScale.EightReading reading = new StandInScale.EightReading();
        reading.slot = 1;
        reading.weight = 68.4;
        reading.bodyFatRate = 21.7;
        reading.bmi = 22.3;
        reading.waterRate = 55.2;
        reading.muscleMass = 50.12;
        reading.visceralFat = 7;
        reading.bodyAge = 33;
        reading.bmr = 1540;
        reading.boneMass = 2.81;
        reading.subcutaneousFatRate = 18.4;
        reading.skeletalMuscleRate = 41.6;
        reading.proteinRate = 17.9;
        reading.bodyType = 5;
        reading.segments20 = new double[]{310.5, 305.2, 25.1, 240.5, 238.6};
        reading.segments100 = new double[]{280.3, 276.9, 21.8, 215.7, 212.2};
        scale.measured(reading);
        ScreenTour.settle(800);

        List<MeasuredDataModel> saved = MeasuredDataDao.getAllByUser(guest.id);
        assertEquals(1, saved.size());
        assertEquals(68.4f, saved.get(0).getWeight(), 0.001f);
        assertEquals(21.7f, saved.get(0).getBodyfat(), 0.001f);
        assertEquals(22.3f, saved.get(0).getBmi(), 0.001f);
        // Muscle is kept as a rate of weight, the skeletal muscle as a mass: 50.12 / 68.4 and 41.6 % of 68.4 kg.
        assertEquals(73.27f, saved.get(0).getMuscle(), 0.01f);
        assertEquals(28.45f, saved.get(0).getSkeletalMuscle(), 0.01f);
        assertEquals(1540f, saved.get(0).getBmr(), 0.001f);
        assertEquals(MAC, saved.get(0).getMac());
        // The whole-body resistances are the two feet together: 240.5 + 238.6 and 215.7 + 212.2 ohm.
        assertEquals(479, saved.get(0).getResistance());
        assertEquals(427, saved.get(0).getResistance500());
        // The tab's report grades 68.4 kg by the user's 175 cm: normal.
        ReportItemData weight = ScaleScreensTest.measureTab(main).getReportData().getItemByType(IndexType.WEIGHT);
        assertEquals(main.getString(R.string.normality), weight.currentLevelName());
    }
}
