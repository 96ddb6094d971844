/*
 * Exercises DeviceManager's bound-scale store directly against the database, with user
 * preferences, the session cache and the device table cleared before each test. A login is
 * simulated by storing a session key and reloading SessionCache. Local scales are saved with
 * saveLocalDevice and account scales with saveDevice. What listDevices, findByMac and hasDevice
 * return depends on whether that session is loaded. currentDevice uses the MAC kept under
 * KEY_CURRENT_DEVICE and otherwise falls back to the first scale and keeps that MAC.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tormenix.app.base.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import database.DatabaseManager;
import entity.KingNewDevice;
import session.SessionCache;

/**
 * The bound-device store: scales are saved when paired, listed, looked up by MAC and deleted, per
 * side (logged-in account or local user); hasDevice() answers from the stored rows; logout removes
 * the account's scales only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {

    /**
     * The account owner id passed to saveDevice. It is only seen while logged in.
     */
    private static final long ACCOUNT_USER = 42L;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the user preferences removes any session key, so every test starts logged out.
        PreferenceStore.init(app).editUser().clear().commit();
        SessionCache.INSTANCE.clear();
        DatabaseManager.init(app);
        DatabaseManager.INSTANCE.getTorraVelDeviceDao().deleteAll();
        // The DAO session cache is cleared as well, so rows deleted just before are not served
        // from memory.
        DatabaseManager.INSTANCE.getDaoSession().clear();
    }

    @After
    public void tearDown() {
        SessionCache.INSTANCE.clear();
    }

    /**
     * The session key must be committed before load, since SessionCache reads it from the
     * preferences.
     */
    private void logIn() {
        PreferenceStore.getInstance().editUser().putString("session_key", "key-1").commit();
        SessionCache.INSTANCE.load();
    }

    /**
     * The battery flag and functure type 0x44 set here are what the tests later read back from the
     * saved row and the current model.
     */
    private static KingNewDevice scale(String mac, String name) {
        KingNewDevice device = new KingNewDevice();
        device.setMac(mac);
        device.setScaleName(name);
        device.setInternalModel("0A01");
        device.setIsBatteryScale(true);
        device.setFunctureType(0x44);
        return device;
    }

    @Test
    public void noDeviceUntilOneIsPaired() {
        assertFalse(DeviceManager.hasDevice());
        assertTrue(DeviceManager.listDevices().isEmpty());
        assertNull(DeviceManager.findByMac("AA:BB:CC:DD:EE:01"));

        DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:01", "QN-Scale"));

        assertTrue(DeviceManager.hasDevice());
        KingNewDevice found = DeviceManager.findByMac("AA:BB:CC:DD:EE:01");
        assertNotNull(found);
        assertEquals("QN-Scale", found.getScaleName());
        // A local save fills in the owner id, upload status, device type 0 and a bind time, none
        // of which the test set.
        assertEquals(Long.valueOf(DatabaseManager.LOCAL_USER_ID), found.getUserId());
        assertEquals(Integer.valueOf(DeviceManager.STATUS_LOCAL), found.getUploadStatus());
        assertEquals(Integer.valueOf(0), found.getDeviceType());
        assertNotNull(found.getBindTime());
        assertEquals(Boolean.TRUE, found.getIsBatteryScale());
        assertEquals(Integer.valueOf(0x44), found.getFunctureType());
    }

    @Test
    public void pairingTheSameMacAgainReplacesTheRow() {
        DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:01", "QN-Scale"));
        KingNewDevice again = scale("AA:BB:CC:DD:EE:01", "QN-Scale");
        again.setAlias("Bathroom");
        // The second save of the same MAC replaces the row rather than adding one: the table holds
        // 2 rows for 3 saves, and the alias is the newer one.
        DeviceManager.saveLocalDevice(again);
        DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:02", "QN-Wifi"));

        List<KingNewDevice> devices = DeviceManager.listDevices();
        assertEquals(2, devices.size());
        assertEquals("Bathroom", DeviceManager.findByMac("AA:BB:CC:DD:EE:01").getAlias());
        assertEquals(2, DatabaseManager.INSTANCE.getTorraVelDeviceDao().count());
    }

    @Test
    public void deletedAndUnbindingScalesAreGone() {
        DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:01", "QN-Scale"));
        // The saved row that is returned is kept so it can be changed and updated below.
        KingNewDevice second = DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:02", "QN-Scale"));

        // deleteDevice returns the number of rows removed, 1 here.
        assertEquals(1, DeviceManager.deleteDevice("AA:BB:CC:DD:EE:01"));
        assertNull(DeviceManager.findByMac("AA:BB:CC:DD:EE:01"));
        assertTrue(DeviceManager.hasDevice());

        // A row being unbound (upload status -1) no longer counts.
        second.setModelCode(DeviceManager.STATUS_UNBINDING);
        // The row is written back through the DAO so the lookups below see the changed field.
        DatabaseManager.INSTANCE.getTorraVelDeviceDao().update(second);
        assertFalse(DeviceManager.hasDevice());
        assertNull(DeviceManager.findByMac("AA:BB:CC:DD:EE:02"));
    }

    @Test
    public void accountAndLocalScalesAreSeparateAndLogoutDropsTheAccountOnes() {
        DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:01", "QN-Scale"));
        // This row belongs to ACCOUNT_USER, so it stays hidden until logIn loads a session.
        DeviceManager.saveDevice(scale("AA:BB:CC:DD:EE:02", "QN-Scale"), ACCOUNT_USER);

        // Without a login only the local scale is seen.
        assertEquals(1, DeviceManager.listDevices().size());
        assertNull(DeviceManager.findByMac("AA:BB:CC:DD:EE:02"));

        logIn();
        assertTrue(DeviceManager.hasDevice());
        List<KingNewDevice> devices = DeviceManager.listDevices();
        // Once logged in, only the account's scale is listed and the local one is not.
        assertEquals(1, devices.size());
        assertEquals("AA:BB:CC:DD:EE:02", devices.get(0).getMac());

        // Logout: the account's scale is deleted, the local one stays.
        DatabaseManager.INSTANCE.clearUserData();
        SessionCache.INSTANCE.clear();
        // clearUserData leaves only the local row. The session is cleared separately.
        assertEquals(1, DatabaseManager.INSTANCE.getTorraVelDeviceDao().count());
        assertNotNull(DeviceManager.findByMac("AA:BB:CC:DD:EE:01"));
        logIn();
        // Logged in again, the account side has no scale left, and the remaining local one does
        // not count.
        assertFalse(DeviceManager.hasDevice());
    }

    @Test
    public void currentDeviceIsTheKeptMacElseTheFirstScale() {
        // The kept MAC is removed first, so with no scales currentDevice is null.
        PreferenceStore.getInstance().getEditor().remove(DeviceManager.KEY_CURRENT_DEVICE).commit();
        assertNull(DeviceManager.currentDevice());

        DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:01", "QN-Scale"));
        DeviceManager.saveLocalDevice(scale("AA:BB:CC:DD:EE:02", "QN-Wifi"));

        // Nothing kept yet: the first scale, whose MAC is then kept.
        com.tormenix.app.measure.model.TorraVelDeviceModel current = DeviceManager.currentDevice();
        assertEquals("AA:BB:CC:DD:EE:01", current.mac);
        assertEquals("AA:BB:CC:DD:EE:01",
                PreferenceStore.getInstance().getString(DeviceManager.KEY_CURRENT_DEVICE, "", true));
        // The model carries product settings (the defaults here, no record is stored) and the row's fields.
        assertNotNull(current.deviceInfo);
        assertEquals(Integer.valueOf(0x44), current.functureType);
        assertTrue(current.isBatteryScale);

        // A kept MAC that is still bound wins over the first scale.
        PreferenceStore.getInstance().getEditor().putString(DeviceManager.KEY_CURRENT_DEVICE, "AA:BB:CC:DD:EE:02").commit();
        assertEquals("QN-Wifi", DeviceManager.currentDevice().scaleName);

        // A kept MAC that is no longer bound falls back to the first scale.
        DeviceManager.deleteDevice("AA:BB:CC:DD:EE:02");
        assertEquals("AA:BB:CC:DD:EE:01", DeviceManager.currentDevice().mac);
        assertEquals("QN-Scale", DeviceManager.findModelByMac("AA:BB:CC:DD:EE:01").scaleName);
    }
}
