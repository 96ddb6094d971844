/*
 * Creates a RestingHeartRateRecord.Builder for one instant, forwarding metadata, time and the long
 * value straight to its constructor.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.RestingHeartRateRecord;

import java.time.Instant;

public final class RestingHeartRateRecordBuilders {

    public static RestingHeartRateRecord.Builder create(Metadata metadata, Instant time, long value) {
        return new RestingHeartRateRecord.Builder(metadata, time, value);
    }
}
