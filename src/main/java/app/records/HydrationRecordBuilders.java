/*
 * Creates a HydrationRecord.Builder covering startTime to endTime and forwards the Volume value
 * directly to the platform constructor.
 */
package app.records;

import android.health.connect.datatypes.HydrationRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Volume;

import java.time.Instant;

public final class HydrationRecordBuilders {

    public static HydrationRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, Volume value) {
        return new HydrationRecord.Builder(metadata, startTime, endTime, value);
    }
}
