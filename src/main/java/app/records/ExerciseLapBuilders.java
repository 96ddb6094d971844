/*
 * Creates an ExerciseLap.Builder from a start and an end instant through one static call.
 */
package app.records;

import android.health.connect.datatypes.ExerciseLap;

import java.time.Instant;

public final class ExerciseLapBuilders {

    public static ExerciseLap.Builder create(Instant startTime, Instant endTime) {
        return new ExerciseLap.Builder(startTime, endTime);
    }
}
