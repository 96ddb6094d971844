/*
 * Returns an unbuilt RespiratoryRateRecord.Builder from metadata, one instant and the double d,
 * and leaves build() to the caller.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.RespiratoryRateRecord;

import java.time.Instant;

public final class RespiratoryRateRecordFactory {
    public static RespiratoryRateRecord.Builder create(Metadata metadata, Instant instant, double d) {
        return new RespiratoryRateRecord.Builder(metadata, instant, d);
    }
}
