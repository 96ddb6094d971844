package scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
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

import appinfo.AppInfo;
import config.ApiConfig;
import measuredata.MeasuredDataDao;
import repository.DeviceRepository;
import scalesim.StandInScale;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * From the program's start, the measure tab connects the scale bound to the user when the main
 * screen's scan hears it, shows the steady weight in the user's unit and saves it as the user's.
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PreferenceStore.getInstance().edit()
                .putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true)
                .putBoolean("key_is_first_enter_weight_measure_fragment", false)
                .putBoolean("key_is_show_scale_guide", false).commit();
        guest = new UserModel();
        guest.nickName = "Guest";
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
    }

    @After
    public void dropTheLink() {
        ScaleConnectionManager.getInstance(RuntimeEnvironment.getApplication()).stop();
    }

    @Test
    public void theMeasureTabConnectsTheBoundScaleAndSavesItsWeight() throws Exception {
        Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        MainActivity main = (MainActivity) ScreenTour.open(ScreenTour.nextStarted(launcher));
        ScreenTour.settle(300);

        // The scale is stored as the bind screen stores the scale the user taps.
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
        scale.weighing(40.0);
        scale.steady(72.5, 500);
        ScreenTour.settle(500);

        // 72.5 kg in pounds (the default unit): 159.8 lb.
        assertTrue(ScreenTour.visibleTexts(main).toString(), ScreenTour.visibleTexts(main).contains("159.8lb"));
        List<MeasuredDataModel> saved = MeasuredDataDao.getAllByUser(guest.id);
        assertEquals(1, saved.size());
        assertEquals(72.5f, saved.get(0).getWeight(), 0.001f);
        assertEquals(MAC, saved.get(0).getMac());
        assertEquals("0001", saved.get(0).getInternalModel());
        assertEquals(500, saved.get(0).getResistance());
    }
}
