/*
 * Feeds hand-built 31-byte scan records to BroadcastScaleHandler and records what it reports
 * through a MeasureCallback in three lists: live weights, state changes and finished measurements.
 * It sends an unsteady record, the same steady record twice and a 30-byte record. It then checks
 * that only the unsteady one is reported as a live weight, that the repeated steady reading yields
 * a single measurement, and that this measurement carries the reading's weight and impedance and
 * the scale's MAC.
 */
package scale;

import static org.junit.Assert.assertEquals;

import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.TalriMexData;
import com.dravanex.scale.model.BleUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import handler.BroadcastScaleHandler;
import measure.MeasureCallback;

/**
 * A broadcast scale (protocol 121) sends its weighing in 31-byte scan records: handler.BroadcastScaleHandler
 * reads them through BaseBroadcastData and reports live weights, then one finished measurement per steady
 * reading.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastScaleTest {

    /**
     * Filled only by the callback below; JUnit creates a fresh instance, and so fresh lists, for
     * each test.
     */
    private final List<Double> liveWeights = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    private final List<TalriMexData> measured = new ArrayList<>();

    @Test
    public void steadyRecordIsMeasuredOncePerReading() {
        TalriMex scale = new TalriMex();
        scale.setMac("C4:7B:00:00:01:21");
        BroadcastScaleHandler handler = new BroadcastScaleHandler(RuntimeEnvironment.getApplication(), scale, new BleUser(), callback());

        handler.onDataReceived(null, record(false, 6012, 0, 0));
        handler.onDataReceived(null, record(true, 6543, 7, 480));
        handler.onDataReceived(null, record(true, 6543, 7, 480));
        // One byte short of a full record; the asserts expect it to add no live weight and no
        // measurement.
        handler.onDataReceived(null, new byte[30]);

        assertEquals(List.of(60.12), liveWeights);
        // Three state changes in this order; the handler's state codes are compared as plain
        // numbers.
        assertEquals(List.of(6, 7, 9), states);
        assertEquals(1, measured.size());
        // 6543 hundredths of a kilogram is 65.43 kg.
        assertEquals(65.43, measured.get(0).getWeight(), 1e-9);
        assertEquals(480, measured.get(0).getResistance50());
        assertEquals(scale.getMac(), measured.get(0).getMac());
    }

    /** The scan record: mode byte (bit 0 steady) at 20, weight in hundredths at 21-22 and the reading's number
     * at 23-24 (low byte first), impedance at 29-30 (high byte first). */
    private static byte[] record(boolean steady, int weight, int number, int impedance) {
        byte[] record = new byte[31];
        record[20] = (byte) (steady ? 1 : 0);
        // Low byte first: 6543 is 0x198F, so byte 21 is 0x8F and byte 22 is 0x19.
        record[21] = (byte) weight;
        record[22] = (byte) (weight >> 8);
        record[23] = (byte) number;
        record[24] = (byte) (number >> 8);
        // High byte first: 480 is 0x01E0, so byte 29 is 0x01 and byte 30 is 0xE0.
        record[29] = (byte) (impedance >> 8);
        record[30] = (byte) impedance;
        return record;
    }

    private MeasureCallback callback() {
        return new MeasureCallback() {
            @Override
            public void onRealTimeWeight(double weight, double leftWeight) {
                liveWeights.add(weight);
            }

            @Override
            public void onSteadyWeight(double weight, int lbPrecision) {
            }

            @Override
            public void onMeasureComplete(ScaleMeasuredBean bean, TalriMex scale) {
                // Keeps the object the bean returns from quatazaOfitindex0Oo0; its getters supply
                // the weight, impedance and MAC that are checked.
                measured.add(bean.quatazaOfitindex0Oo0());
            }

            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }
        };
    }
}
