/*
 * Returns an unbuilt FloorsClimbedRecord.Builder spanning instant to instant2 with the double d,
 * and leaves build() to the caller.
 */
package app.records;

import android.health.connect.datatypes.FloorsClimbedRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public final class FloorsClimbedRecordFactory {
    public static FloorsClimbedRecord.Builder create(Metadata metadata, Instant instant, Instant instant2, double d) {
        return new FloorsClimbedRecord.Builder(metadata, instant, instant2, d);
    }
}
