/*
 * Creates an OxygenSaturationRecord.Builder for a single instant from metadata and a Percentage,
 * forwarding each to its constructor in order.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.OxygenSaturationRecord;
import android.health.connect.datatypes.units.Percentage;

import java.time.Instant;

public final class OxygenSaturationRecordBuilders {

    public static OxygenSaturationRecord.Builder create(Metadata metadata, Instant time, Percentage percentage) {
        return new OxygenSaturationRecord.Builder(metadata, time, percentage);
    }
}
