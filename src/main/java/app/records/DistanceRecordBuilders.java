/*
 * Builds a DistanceRecord.Builder for an interval, forwarding metadata, the start and end instants
 * and the Length value to its constructor.
 */
package app.records;

import android.health.connect.datatypes.DistanceRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Length;

import java.time.Instant;

public final class DistanceRecordBuilders {

    public static DistanceRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, Length value) {
        return new DistanceRecord.Builder(metadata, startTime, endTime, value);
    }
}
