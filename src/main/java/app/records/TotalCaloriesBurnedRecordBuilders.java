/*
 * Creates a TotalCaloriesBurnedRecord.Builder for an interval, forwarding metadata, both instants
 * and the Energy value to its constructor in order.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.TotalCaloriesBurnedRecord;
import android.health.connect.datatypes.units.Energy;

import java.time.Instant;

public final class TotalCaloriesBurnedRecordBuilders {

    public static TotalCaloriesBurnedRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, Energy value) {
        return new TotalCaloriesBurnedRecord.Builder(metadata, startTime, endTime, value);
    }
}
