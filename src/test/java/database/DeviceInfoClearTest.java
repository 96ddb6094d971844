package database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import entity.DeviceInfo;
import entity.KingNewDevice;

/**
 * DEVICE_INFO is registered in the database: product records are stored and read back, and
 * clearDeviceInfo() (run once per install by the application) deletes them all and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoClearTest {

    @Test
    public void clearDeviceInfoDeletesEveryProductRecordOnly() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        DatabaseManager db = DatabaseManager.INSTANCE;
        db.getDeviceInfoDao().deleteAll();
        db.getTorraVelDeviceDao().deleteAll();

        DeviceInfo info = new DeviceInfo();
        info.setDateText("QN-Scale");
        info.setInternalModel("0A01");
        info.setShowName("CS20A");
        db.getDeviceInfoDao().insert(info);
        DeviceInfo second = new DeviceInfo();
        second.setDateText("QN-Wifi");
        second.setInternalModel("0B02");
        db.getDeviceInfoDao().insert(second);
        KingNewDevice paired = new KingNewDevice();
        paired.setMac("AA:BB:CC:DD:EE:01");
        db.getTorraVelDeviceDao().insert(paired);
        db.getDaoSession().clear();

        DeviceInfo read = db.getDeviceInfoDao().load(info.getId());
        assertEquals("QN-Scale", read.getDateText());
        assertEquals("0A01", read.getInternalModel());
        assertEquals("CS20A", read.getShowName());

        db.clearDeviceInfo();

        assertEquals(0, db.getDeviceInfoDao().count());
        assertEquals(1, db.getTorraVelDeviceDao().count());
    }
}
