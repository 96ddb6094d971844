/*
 * Creates an ExerciseSegment.Builder from start and end instants plus an int segment type, all
 * passed straight through.
 */
package app.records;

import android.health.connect.datatypes.ExerciseSegment;

import java.time.Instant;

public final class ExerciseSegmentBuilders {

    public static ExerciseSegment.Builder create(Instant startTime, Instant endTime, int type) {
        return new ExerciseSegment.Builder(startTime, endTime, type);
    }
}
