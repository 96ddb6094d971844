/*
 * Drives an AbstractTask whose handler counts each send and always reports success, while no reply
 * ever arrives. The test alternates running the task's "TaskThread" looper with moving the
 * Robolectric clock forward by one timeout. With maxRetries 2 the command goes out three times.
 * The task then finishes without a response and notifies its observer exactly once, with TIMEOUT.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import response.CommonResponseCode;
import response.LibResponse;
import response.ResponseCode;

/** A task whose command gets no reply is sent once more per retry and then ends once, with the timeout. */
@RunWith(RobolectricTestRunner.class)
public class TaskRetryTest {

    @Test
    public void unansweredCommandIsRetriedThenTimesOut() {
        List<Object> notified = new ArrayList<>();
        // A one-element array lets the lambda below increase the count.
        int[] sent = new int[1];
        AbstractTask task = new AbstractTask() {
            @Override
            public void onEnd() {
            }
        };
        task.handler = t -> {
            sent[0]++;
            return new LibResponse(CommonResponseCode.SUCCESS);
        };
        // With 2 retries the expected sends are one first attempt plus two repeats, which is the 3
        // asserted below.
        task.maxRetries = 2;
        task.addObserver((o, response) -> notified.add(response));

        task.start();
        // Five rounds are more than the three sends need, so the test also shows that nothing more
        // is sent after the task gives up.
        for (int i = 0; i < 5; i++) {
            idleTaskThread();
            ShadowSystemClock.advanceBy(Duration.ofMillis(task.timeoutMillis));
        }
        idleTaskThread();

        assertEquals(3, sent[0]);
        assertTrue(task.isFinished());
        assertFalse(task.hasResponse());
        assertEquals(1, notified.size());
        assertTrue(((LibResponse) notified.get(0)).is(ResponseCode.TIMEOUT));
    }

    /**
     * The task's work runs on its own HandlerThread rather than the main looper, so that thread's
     * looper is found by name and idled. If no such thread exists, nothing happens.
     */
    private static void idleTaskThread() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().equals("TaskThread")) {
                Looper looper = ((HandlerThread) thread).getLooper();
                shadowOf(looper).idle();
            }
        }
    }
}
