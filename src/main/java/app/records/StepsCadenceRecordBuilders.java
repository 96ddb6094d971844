/*
 * Creates a StepsCadenceRecord.Builder for an interval, with samples that
 * StepsCadenceSamples.create can produce, passed as a raw List.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.StepsCadenceRecord;

import java.time.Instant;
import java.util.List;

public final class StepsCadenceRecordBuilders {

    public static StepsCadenceRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, List samples) {
        return new StepsCadenceRecord.Builder(metadata, startTime, endTime, samples);
    }
}
