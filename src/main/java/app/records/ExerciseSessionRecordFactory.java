/*
 * Returns an unbuilt ExerciseSessionRecord.Builder spanning instant to instant2, with the int i as
 * the fourth constructor argument.
 */
package app.records;

import android.health.connect.datatypes.ExerciseSessionRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public final class ExerciseSessionRecordFactory {
    public static ExerciseSessionRecord.Builder create(Metadata metadata, Instant instant, Instant instant2, int i) {
        return new ExerciseSessionRecord.Builder(metadata, instant, instant2, i);
    }
}
