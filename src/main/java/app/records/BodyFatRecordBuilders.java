/*
 * Creates a BodyFatRecord.Builder through a single static call that forwards metadata, time and
 * the Percentage value straight to its constructor.
 */
package app.records;

import android.health.connect.datatypes.BodyFatRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Percentage;

import java.time.Instant;

public final class BodyFatRecordBuilders {

    public static BodyFatRecord.Builder create(Metadata metadata, Instant time, Percentage percentage) {
        return new BodyFatRecord.Builder(metadata, time, percentage);
    }
}
