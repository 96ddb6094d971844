package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tormenix.app.girth.model.OnGirthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.girth.chart.AlroRioFragment;

/** From the launcher to the girth tab of the measure screen: the tape is found, connected and its reading is recorded. */
@RunWith(RobolectricTestRunner.class)
public class GirthTapeTest extends GirthScreen {

    @Test
    public void tapeReadingReachesTheGirthRecord() throws Exception {
        AlroRioFragment girth = openGirthTab();
        measureAndRecord(girth, connectTape(), 36.5);

        List<OnGirthModel> all = GirthRepository.INSTANCE.getAllGirths(userId);
        assertFalse(all.isEmpty());
        assertEquals(36.5f, all.get(0).getNeckValue(), 0.01f);
    }
}
