/*
 * Returns an unbuilt MenstruationFlowRecord.Builder from metadata, one instant and the int i, and
 * leaves build() to the caller.
 */
package app.records;

import android.health.connect.datatypes.MenstruationFlowRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public final class MenstruationFlowRecordFactory {
    public static MenstruationFlowRecord.Builder create(Metadata metadata, Instant instant, int i) {
        return new MenstruationFlowRecord.Builder(metadata, instant, i);
    }
}
