/*
 * Gives one static factory that creates a BloodGlucoseRecord.Builder from six arguments,
 * forwarding them to its constructor in the same order.
 */
package app.records;

import android.health.connect.datatypes.BloodGlucoseRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.BloodGlucose;

import java.time.Instant;

public final class BloodGlucoseRecordBuilders {

    /**
     * specimenSource, relationToMeal and mealType are int codes passed through unchecked for the
     * platform to interpret.
     */
    public static BloodGlucoseRecord.Builder create(Metadata metadata, Instant time, int specimenSource, BloodGlucose level, int relationToMeal, int mealType) {
        return new BloodGlucoseRecord.Builder(metadata, time, specimenSource, level, relationToMeal, mealType);
    }
}
