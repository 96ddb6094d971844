/*
 * Makes one SleepSessionRecord.Stage spanning startTime to endTime, with an int stage type passed
 * straight through.
 */
package app.records;

import android.health.connect.datatypes.SleepSessionRecord;

import java.time.Instant;

public final class SleepStageFactories {

    public static SleepSessionRecord.Stage create(Instant startTime, Instant endTime, int type) {
        return new SleepSessionRecord.Stage(startTime, endTime, type);
    }
}
