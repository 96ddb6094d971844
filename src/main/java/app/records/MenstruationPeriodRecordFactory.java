/*
 * Returns an unbuilt MenstruationPeriodRecord.Builder spanning instant to instant2 with the given
 * metadata; callers finish it with build().
 */
package app.records;

import android.health.connect.datatypes.MenstruationPeriodRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public final class MenstruationPeriodRecordFactory {
    public static MenstruationPeriodRecord.Builder create(Metadata metadata, Instant instant, Instant instant2) {
        return new MenstruationPeriodRecord.Builder(metadata, instant, instant2);
    }
}
