/*
 * Creates a SleepSessionRecord.Builder from metadata and start and end instants, while
 * SleepStageFactories.create makes the stage objects.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.SleepSessionRecord;

import java.time.Instant;

public final class SleepSessionRecordBuilders {

    public static SleepSessionRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime) {
        return new SleepSessionRecord.Builder(metadata, startTime, endTime);
    }
}
