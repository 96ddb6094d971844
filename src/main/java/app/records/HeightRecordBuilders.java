/*
 * Returns a HeightRecord.Builder for a single instant, passing metadata, time and the Length
 * height straight to its constructor.
 */
package app.records;

import android.health.connect.datatypes.HeightRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Length;

import java.time.Instant;

public final class HeightRecordBuilders {

    public static HeightRecord.Builder create(Metadata metadata, Instant time, Length height) {
        return new HeightRecord.Builder(metadata, time, height);
    }
}
