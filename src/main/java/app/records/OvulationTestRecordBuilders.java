/*
 * Creates an OvulationTestRecord.Builder, where result is an int code passed straight through
 * without any check here.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.OvulationTestRecord;

import java.time.Instant;

public final class OvulationTestRecordBuilders {

    public static OvulationTestRecord.Builder create(Metadata metadata, Instant time, int result) {
        return new OvulationTestRecord.Builder(metadata, time, result);
    }
}
