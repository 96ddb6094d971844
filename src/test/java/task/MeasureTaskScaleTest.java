/*
 * Runs a MeasureTask against a StandInScale over a Robolectric Bluetooth GATT link and records the
 * listener's callbacks in order. The GATT callback forwards every notification to the task, and
 * the scale sends one weighing frame and two steady frames before anything is written. Nothing is
 * reported until the command bytes are written and onWritten is called. Then the listener gets
 * exactly one "matched", carrying the 70.5 frame, followed by one "complete".
 */
package task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.MeasureListener;
import callback.MeasureMode;
import core.BaseTask;
import response.ResponseCode;
import scalesim.StandInScale;
import util.ByteUtils;
import util.CommonUtils;

/**
 * A measure task of the SDK's task framework on the stand-in scale's link: it writes its command, takes the
 * notifications the scale sends and is done with the first steady weight frame (header 0xAC, steady flag set).
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTaskScaleTest {

    @Test
    public void steadyFrameCompletesTheTaskOnceItsCommandIsWritten() {
        // Callback names go here in the order they arrive, so the final assertion checks both
        // which callbacks ran and their sequence.
        List<String> events = new ArrayList<>();
        List<int[]> matched = new ArrayList<>();
        MeasureListener listener = new MeasureListener() {
            @Override
            public void onResult(ResponseCode result, BaseTask task) {
                events.add("result " + result);
            }

            @Override
            public void onMatched(int[] values, BaseTask task) {
                events.add("matched");
                matched.add(values);
            }

            @Override
            public void onComplete(BaseTask task) {
                events.add("complete");
            }
        };
        // Each pair is passed as a position and the value expected there: byte 0 must be 0xAC and
        // byte 10 must be 1, the header and steady flag named in the class comment.
        ArrayList<Pair<Integer, Integer>> pairs = new ArrayList<>();
        pairs.add(new Pair<>(0, 0xAC));
        pairs.add(new Pair<>(10, 1));
        // This is the same short form of the UUID that the GATT callback passes with each
        // notification, so the task's name and the incoming characteristic line up.
        String notifyName = CommonUtils.getShortUuid(StandInScale.NOTIFY);
        MeasureTask task = MeasureTask.create(null, new int[]{0xAC, 0x02, 0x01}, "weight", notifyName, pairs,
                MeasureMode.ONCE, listener, null, null, null, null);

        StandInScale scale = new StandInScale("C4:7B:00:00:00:21");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(scale.getMac())
                .connectGatt(RuntimeEnvironment.getApplication(), false, new BluetoothGattCallback() {
                    @Override
                    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                        // Each changed characteristic reaches the task as ints plus its UUID and
                        // short name, the same inputs a real link would hand to onFeatureReceived.
                        task.onFeatureReceived(CommonUtils.bytesToInts(c.getValue()), c.getUuid(),
                                new ArrayList<>(Arrays.asList(CommonUtils.getShortUuid(c.getUuid()))));
                    }
                });
        // The connection must be accepted, or service discovery and the later getService lookup
        // have nothing to work with.
        assertTrue(scale.acceptConnection());
        gatt.discoverServices();
        // Idling the main looper lets the queued connect and discovery callbacks run before the
        // scale starts sending.
        shadowOf(Looper.getMainLooper()).idle();

        scale.weighing(40.2);
        scale.steady(70.5, 500);
        scale.steady(71.0, 520);
        // None of the three frames so far produced a callback, because the task's command has not
        // been written yet.
        assertTrue(events.isEmpty());

        BluetoothGattCharacteristic write = gatt.getService(StandInScale.SERVICE).getCharacteristic(StandInScale.WRITE);
        // The written bytes are the task's own features, the {0xAC, 0x02, 0x01} passed to create.
        write.setValue(ByteUtils.intsToBytes(task.getFeatures()));
        assertTrue(gatt.writeCharacteristic(write));
        task.onWritten();
        // The second onWritten adds no further callbacks: with MeasureMode.ONCE the events list
        // below still holds a single matched and a single complete.
        task.onWritten();

        assertEquals(Arrays.asList("matched", "complete"), events);
        int[] frame = matched.get(0);
        // The weight is little-endian in bytes 5 and 6: 7050 means the 70.5 frame matched, not the
        // later 71.0 frame (7100).
        assertEquals(7050, frame[5] | frame[6] << 8);
        assertEquals(50, frame[7]);
    }
}
