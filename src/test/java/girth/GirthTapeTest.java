package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.girth.model.OnGirthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.girth.chart.AlroRioFragment;
import tapesim.StandInTape;

/** From the launcher to the girth tab of the measure screen: the tape is found, connected and its reading is recorded. */
@RunWith(RobolectricTestRunner.class)
public class GirthTapeTest extends GirthScreen {

    @Test
    public void tapeReadingReachesTheGirthRecord() throws Exception {
        AlroRioFragment girth = openGirthTab();
        // Records 36.5 cm into the first row, the neck.
        measureAndRecord(girth, connectTape(), 36.5);

        List<OnGirthModel> all = GirthRepository.INSTANCE.getAllGirths(userId);
        assertFalse(all.isEmpty());
        // Checked on the first record that getAllGirths returns.
        assertEquals(36.5f, all.get(0).getNeckValue(), 0.01f);
    }

    @Test
    public void readingsSentInThreePiecesAreJoined() throws Exception {
        AlroRioFragment girth = openGirthTab();
        StandInTape tape = connectTape();
        // Each pair is cm and a steady flag (1 = steady). A steady 40.5 starts the row, a live
        // 38.2 follows and a steady 38.2 keeps it.
        double[][] readings = {{40.5, 1}, {38.2, 0}, {38.2, 1}};
        for (double[] reading : readings) {
            byte[] frame = StandInTape.frame(reading[0], false, reading[1] == 1, false);
            // The 20-byte frame is split at 8 and 14 into bytes 0–7, 8–13 and 14–19.
            tape.send(Arrays.copyOfRange(frame, 0, 8));
            tape.send(Arrays.copyOfRange(frame, 8, 14));
            tape.send(Arrays.copyOfRange(frame, 14, 20));
            // Settled only after a whole frame, so its three pieces arrive back to back.
            ScreenTour.settle(300);
        }
        girth.mRecodeBtn.performClick();
        ScreenTour.settle(300);
        clickFirstButton(ShadowDialog.getLatestDialog());

        List<OnGirthModel> all = GirthRepository.INSTANCE.getAllGirths(userId);
        assertFalse(all.isEmpty());
        // The last steady reading, 38.2, is kept rather than the first, 40.5.
        assertEquals(38.2f, all.get(0).getNeckValue(), 0.01f);
    }
}
