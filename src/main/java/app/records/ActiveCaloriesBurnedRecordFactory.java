/*
 * Wraps the Health Connect ActiveCaloriesBurnedRecord.Builder constructor in one static call and
 * returns the builder without calling build().
 */
package app.records;

import android.health.connect.datatypes.ActiveCaloriesBurnedRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Energy;

import java.time.Instant;

public final class ActiveCaloriesBurnedRecordFactory {
    /**
     * Passes metadata, instant, instant2 and energy straight through, in this order.
     */
    public static ActiveCaloriesBurnedRecord.Builder create(Metadata metadata, Instant instant, Instant instant2, Energy energy) {
        return new ActiveCaloriesBurnedRecord.Builder(metadata, instant, instant2, energy);
    }
}
