/*
 * Returns a new, unbuilt CervicalMucusRecord.Builder from metadata, an instant and two ints,
 * passed in that order.
 */
package app.records;

import android.health.connect.datatypes.CervicalMucusRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public final class CervicalMucusRecordFactory {
    public static CervicalMucusRecord.Builder create(Metadata metadata, Instant instant, int i, int i2) {
        return new CervicalMucusRecord.Builder(metadata, instant, i, i2);
    }
}
