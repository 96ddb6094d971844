/*
 * Creates a StepsRecord.Builder for startTime to endTime with a long value, forwarding all four
 * arguments directly to its constructor.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.StepsRecord;

import java.time.Instant;

public final class StepsRecordBuilders {

    public static StepsRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, long value) {
        return new StepsRecord.Builder(metadata, startTime, endTime, value);
    }
}
