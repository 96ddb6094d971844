/*
 * Returns an unbuilt NutritionRecord.Builder spanning instant to instant2; any other fields are
 * left for the caller to set before build().
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.NutritionRecord;

import java.time.Instant;

public final class NutritionRecordFactory {
    public static NutritionRecord.Builder create(Metadata metadata, Instant instant, Instant instant2) {
        return new NutritionRecord.Builder(metadata, instant, instant2);
    }
}
