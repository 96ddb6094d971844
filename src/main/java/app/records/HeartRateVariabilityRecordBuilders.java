/*
 * Creates a HeartRateVariabilityRmssdRecord.Builder from metadata, one instant and a double value,
 * forwarding all three to its constructor.
 */
package app.records;

import android.health.connect.datatypes.HeartRateVariabilityRmssdRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public final class HeartRateVariabilityRecordBuilders {

    public static HeartRateVariabilityRmssdRecord.Builder create(Metadata metadata, Instant time, double value) {
        return new HeartRateVariabilityRmssdRecord.Builder(metadata, time, value);
    }
}
