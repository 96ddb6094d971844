/*
 * Creates a LeanBodyMassRecord.Builder for one instant, forwarding metadata, time and the Mass
 * value directly to its constructor.
 */
package app.records;

import android.health.connect.datatypes.LeanBodyMassRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Mass;

import java.time.Instant;

public final class LeanBodyMassRecordBuilders {

    public static LeanBodyMassRecord.Builder create(Metadata metadata, Instant time, Mass mass) {
        return new LeanBodyMassRecord.Builder(metadata, time, mass);
    }
}
