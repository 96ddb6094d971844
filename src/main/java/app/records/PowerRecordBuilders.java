/*
 * Creates a PowerRecord.Builder for an interval, with samples that PowerRecordSamples.create can
 * make, passed to the constructor as a raw List.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.PowerRecord;

import java.time.Instant;
import java.util.List;

public final class PowerRecordBuilders {

    public static PowerRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, List samples) {
        return new PowerRecord.Builder(metadata, startTime, endTime, samples);
    }
}
