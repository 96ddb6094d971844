/*
 * Creates a HeartRateRecord.Builder for an interval, with samples that HeartRateSamples.create can
 * make, supplied as a List.
 */
package app.records;

import android.health.connect.datatypes.HeartRateRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;
import java.util.List;

public final class HeartRateRecordBuilders {

    /**
     * samples is a raw List, handed directly to the platform constructor.
     */
    public static HeartRateRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, List samples) {
        return new HeartRateRecord.Builder(metadata, startTime, endTime, samples);
    }
}
