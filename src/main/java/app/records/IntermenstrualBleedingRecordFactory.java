/*
 * Returns an unbuilt IntermenstrualBleedingRecord.Builder from just metadata and one instant; the
 * caller completes it with build().
 */
package app.records;

import android.health.connect.datatypes.IntermenstrualBleedingRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public final class IntermenstrualBleedingRecordFactory {
    public static IntermenstrualBleedingRecord.Builder create(Metadata metadata, Instant instant) {
        return new IntermenstrualBleedingRecord.Builder(metadata, instant);
    }
}
