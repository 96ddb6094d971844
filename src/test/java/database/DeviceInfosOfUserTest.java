/*
 * Initialises the database, empties both device tables and stores one product record for model
 * 0A01. It then binds three scales, two to user 42 and one to user 7. fetchDeviceInfos(42) must
 * give the stored record for the 0A01 scale and the model defaults for the 0C03 scale, and an
 * unknown user must give an empty list.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tormenix.app.measure.model.DeviceInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import entity.DeviceInfo;
import entity.KingNewDevice;
import source.ProductInfoSource;
import user.DeviceManager;

/**
 * The product settings of a user's bound scales: the stored record of each scale's model, the
 * defaults of the model when none is stored; other users' scales are not included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfosOfUserTest {

    /**
     * Builds an unsaved scale with only mac, name and internal model set.
     */
    private static KingNewDevice scale(String mac, String name, String model) {
        KingNewDevice device = new KingNewDevice();
        device.setMac(mac);
        device.setScaleName(name);
        device.setInternalModel(model);
        return device;
    }

    @Test
    public void recordsOfTheUsersScalesOrDefaults() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        // Both tables are emptied first, so rows left by an earlier test on the same database
        // cannot change the counts.
        DatabaseManager.INSTANCE.getDeviceInfoDao().deleteAll();
        DatabaseManager.INSTANCE.getTorraVelDeviceDao().deleteAll();

        DeviceInfo record = new DeviceInfo();
        record.setDateText("QN-Scale");
        record.setInternalModel("0A01");
        // showName CS20A differs from the defaults, so seeing it proves the stored record was
        // used.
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
        new ProductInfoSource().saveRecords(java.util.Collections.singletonList(record));

        DeviceManager.saveDevice(scale("AA:BB:CC:DD:EE:01", "QN-Scale", "0A01"), 42L);
        DeviceManager.saveDevice(scale("AA:BB:CC:DD:EE:02", "QN-Other", "0C03"), 42L);
        // This scale shares model 0A01 but belongs to user 7. The count of 2 for user 42 shows it
        // is left out.
        DeviceManager.saveDevice(scale("AA:BB:CC:DD:EE:03", "QN-Scale", "0A01"), 7L);

        List<DeviceInfoModel> infos = DeviceManager.fetchDeviceInfos(42L);
        // The test relies on the order of the scales: the 0A01 scale comes first and the 0C03
        // scale second.
        assertEquals(2, infos.size());
        assertEquals("CS20A", infos.get(0).showName);
        assertEquals("0A01", infos.get(0).internalModel);
        assertEquals("QN-Scale", infos.get(0).scaleName);
        // method 2 can only have come from the stored record.
        assertEquals(2, infos.get(0).method);
        // The 0C03 entry is checked field by field against the defaults built for the same name
        // and model.
        DeviceInfoModel fallback = DeviceInfoModel.defaultModel("QN-Other", "0C03");
        assertEquals(fallback.internalModel, infos.get(1).internalModel);
        assertEquals(fallback.scaleName, infos.get(1).scaleName);
        assertEquals(fallback.showName, infos.get(1).showName);
        // A user with no scales gets an empty list, not null.
        assertEquals(0, DeviceManager.fetchDeviceInfos(99L).size());
    }
}
