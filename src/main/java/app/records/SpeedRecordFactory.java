/*
 * Returns an unbuilt SpeedRecord.Builder spanning instant to instant2 over a list of samples,
 * which SpeedRecordSampleFactory creates one at a time.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.SpeedRecord;

import java.time.Instant;
import java.util.List;

public final class SpeedRecordFactory {
    public static SpeedRecord.Builder create(Metadata metadata, Instant instant, Instant instant2, List<SpeedRecord.SpeedRecordSample> list) {
        return new SpeedRecord.Builder(metadata, instant, instant2, list);
    }
}
