/*
 * Creates a SexualActivityRecord.Builder, where protectionUsed is an int code forwarded with
 * metadata and time and not checked here.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.SexualActivityRecord;

import java.time.Instant;

public final class SexualActivityRecordBuilders {

    public static SexualActivityRecord.Builder create(Metadata metadata, Instant time, int protectionUsed) {
        return new SexualActivityRecord.Builder(metadata, time, protectionUsed);
    }
}
