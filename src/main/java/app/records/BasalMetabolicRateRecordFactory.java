/*
 * Creates a BasalMetabolicRateRecord.Builder from metadata, one instant and a power value, and
 * leaves build() to the caller.
 */
package app.records;

import android.health.connect.datatypes.BasalMetabolicRateRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Power;

import java.time.Instant;

public final class BasalMetabolicRateRecordFactory {
    /**
     * Each call returns a new builder.
     */
    public static BasalMetabolicRateRecord.Builder create(Metadata metadata, Instant instant, Power power) {
        return new BasalMetabolicRateRecord.Builder(metadata, instant, power);
    }
}
