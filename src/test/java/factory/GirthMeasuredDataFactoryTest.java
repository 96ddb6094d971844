package factory;

import static org.junit.Assert.assertEquals;

import com.dravanex.tape.model.TapeUser;
import com.tormenix.app.girth.model.OnGirthModel;
import com.tormenix.app.user.model.UserModel;

import entity.GirthMeasuredData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class GirthMeasuredDataFactoryTest {

    @Test
    public void createKeepsPartsUnitsAndWorksOutTheRatio() {
        UserModel user = new UserModel();
        user.id = 7L;
        user.custom = "wrist;;ankle";
        TapeUser tape = new TapeUser();
        tape.setMac("AA:BB:CC:DD:EE:FF");
        tape.setName("ES-Tape");
        tape.setType("0001");
        Map<Integer, Float> values = new HashMap<>();
        Map<Integer, Integer> units = new HashMap<>();
        values.put(3, 80f);
        units.put(3, 0);
        values.put(5, 100f);
        units.put(5, 0);
        values.put(13, 16.5f);
        units.put(13, 0);
        Date at = new Date(1_700_000_000_000L);

        GirthMeasuredData d = GirthMeasuredDataFactory.create(values, units, tape, at, user);

        assertEquals(7L, (long) d.getUserId());
        assertEquals(1_700_000_000L, (long) d.getTimeStamp());
        assertEquals("AA:BB:CC:DD:EE:FF", d.getMac());
        assertEquals(80f, d.getWaistValue(), 0f);
        assertEquals(100f, d.getHipValue(), 0f);
        assertEquals(0f, d.getNeckValue(), 0f);
        assertEquals(0.8f, d.getWhrValue(), 0.0001f);
        assertEquals("wrist", d.getCustom());
        assertEquals(16.5f, d.getCustomValue(), 0f);
        assertEquals("ankle", d.getCustom2());
        assertEquals(0, (int) d.getStatusType());
        assertEquals(0, (int) d.getOnlineType());
    }

    @Test
    public void displayModelIsInTheUsersUnit() {
        OnGirthModel m = new OnGirthModel();
        m.setWaistValue(2.54f * 30f);
        m.setWaistUnit(0);
        m.setHipValue(40f);
        m.setHipUnit(1);
        m.setWhrValue(0.75f);

        GirthMeasuredDataFactory.toDisplayModel(m, 1);

        assertEquals(30f, m.getWaistValue(), 0.01f);
        assertEquals(1, m.getWaistUnit());
        assertEquals(40f, m.getHipValue(), 0f);
        assertEquals(0.75f, m.getWhrValue(), 0f);
        assertEquals(0f, m.getNeckValue(), 0f);
    }
}
