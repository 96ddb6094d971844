/*
 * Returns a new ElevationGainedRecord.Builder for the interval from startTime to endTime, doing
 * nothing beyond the constructor call.
 */
package app.records;

import android.health.connect.datatypes.ElevationGainedRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Length;

import java.time.Instant;

public final class ElevationGainedRecordBuilders {

    /**
     * Both instants share a type, so swapping these parameters would still compile but would
     * silently exchange the start and end times.
     */
    public static ElevationGainedRecord.Builder create(Metadata metadata,
                                                       Instant startTime,
                                                       Instant endTime,
                                                       Length length) {
        return new ElevationGainedRecord.Builder(metadata, startTime, endTime, length);
    }
}
