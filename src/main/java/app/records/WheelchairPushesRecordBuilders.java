/*
 * Creates a WheelchairPushesRecord.Builder for startTime to endTime with a long count, forwarding
 * each argument directly to its constructor.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.WheelchairPushesRecord;

import java.time.Instant;

public final class WheelchairPushesRecordBuilders {

    public static WheelchairPushesRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, long count) {
        return new WheelchairPushesRecord.Builder(metadata, startTime, endTime, count);
    }
}
