/*
 * Robolectric tests of the measurement store. Before each test the database is initialized and the
 * measurement table is emptied, so counts start at zero. reading builds a fully filled model for a
 * given user, millisecond time and weight. The tests insert it, read it back by user and time,
 * list and delete by user, and map it for upload.
 */
package measuredata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tormenix.app.measure.model.MeasuredDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.measure.mapping.MeasuredDataMapper;
import database.DatabaseManager;

/**
 * Measurements stored through MeasuredDataDao come back as they were stored (MeasuredDataMapper
 * both ways); one row per user and measuring time; the upload map sends seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasuredDataStoreTest {

    /**
     * Only user, time and weight vary; every other field a test checks is filled, so a field lost
     * in either mapping direction shows up as a mismatch.
     */
    private static MeasuredDataModel reading(long userId, long timeStamp, float weight) {
        MeasuredDataModel model = new MeasuredDataModel();
        model.setUserId(userId);
        model.setTimeStamp(timeStamp);
        model.setWeight(weight);
        model.setBodyfat(21.4f);
        model.setWater(55.2f);
        model.setBmi(22.9f);
        model.setResistance(480);
        model.setScaleName("QN-Scale");
        model.setInternalModel("0A01");
        model.setMac("AA:BB:CC:DD:EE:01");
        model.setTimeZone("+01:00");
        model.setRemark("after run");
        return model;
    }

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        // Empties the table so each test sees only the rows it inserts.
        MeasuredDataDao.deleteAll();
    }

    @Test
    public void storedReadingComesBack() {
        MeasuredDataModel model = reading(42L, 1_700_000_000_000L, 70.5f);
        // insert returns the new row id and also writes it into the model's localId, which the
        // next assertion checks.
        long id = MeasuredDataDao.insert(model);
        assertTrue(id > 0);
        assertEquals(id, model.getLocalId());

        MeasuredDataModel back = MeasuredDataDao.find(42L, 1_700_000_000_000L);
        assertNotNull(back);
        assertEquals(id, back.getLocalId());
        assertEquals(70.5f, back.getWeight(), 0.001f);
        assertEquals(21.4f, back.getBodyfat(), 0.001f);
        assertEquals(55.2f, back.getWater(), 0.001f);
        assertEquals(480, back.getResistance());
        assertEquals("0A01", back.getInternalModel());
        assertEquals("AA:BB:CC:DD:EE:01", back.getMac());
        assertEquals("+01:00", back.getTimeZone());
        assertEquals("after run", back.getRemark());
        // The same time under another user finds nothing, so lookups match on both user and time.
        assertNull(MeasuredDataDao.find(7L, 1_700_000_000_000L));
    }

    @Test
    public void sameTimeReplacesAndListIsNewestFirst() {
        // The third insert reuses user 42's first time, so it replaces that row instead of adding
        // one. User 42 ends with two rows: the one 600 seconds later comes first, and 69.9 comes
        // second. User 7's row at the same time stays separate.
        MeasuredDataDao.insert(reading(42L, 1_700_000_000_000L, 70.5f));
        MeasuredDataDao.insert(reading(42L, 1_700_000_600_000L, 70.1f));
        MeasuredDataDao.insert(reading(42L, 1_700_000_000_000L, 69.9f));
        MeasuredDataDao.insert(reading(7L, 1_700_000_000_000L, 50.0f));

        List<MeasuredDataModel> list = MeasuredDataDao.getAllByUser(42L);
        assertEquals(2, list.size());
        assertEquals(1_700_000_600_000L, list.get(0).getTimeStamp());
        assertEquals(69.9f, list.get(1).getWeight(), 0.001f);

        // Deletes only user 42's rows; user 7 keeps its one.
        MeasuredDataDao.deleteByUser(42L);
        assertEquals(0, MeasuredDataDao.getAllByUser(42L).size());
        assertEquals(1, MeasuredDataDao.getAllByUser(7L).size());
    }

    @Test
    public void uploadMapSendsSeconds() {
        // 1,700,000,000,999 ms maps to the Long 1,700,000,000 s: the 999 ms are dropped, not
        // rounded up.
        Map<String, Object> map = new MeasuredDataMapper().toMap(reading(42L, 1_700_000_000_999L, 70.5f));
        assertEquals(1_700_000_000L, map.get("time_stamp"));
        assertEquals(42L, map.get("b_user_id"));
        assertEquals("0A01", map.get("internal_model"));
    }
}
