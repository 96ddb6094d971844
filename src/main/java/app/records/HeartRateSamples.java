/*
 * Makes one HeartRateRecord.HeartRateSample from a long bpm value and its instant, for heart-rate
 * sample lists.
 */
package app.records;

import android.health.connect.datatypes.HeartRateRecord;

import java.time.Instant;

public final class HeartRateSamples {

    public static HeartRateRecord.HeartRateSample create(long bpm, Instant time) {
        return new HeartRateRecord.HeartRateSample(bpm, time);
    }
}
