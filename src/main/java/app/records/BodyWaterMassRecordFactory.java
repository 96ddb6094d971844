/*
 * Returns a new, unbuilt BodyWaterMassRecord.Builder for the given metadata, instant and mass;
 * callers finish it with build().
 */
package app.records;

import android.health.connect.datatypes.BodyWaterMassRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Mass;

import java.time.Instant;

public final class BodyWaterMassRecordFactory {
    public static BodyWaterMassRecord.Builder create(Metadata metadata, Instant instant, Mass mass) {
        return new BodyWaterMassRecord.Builder(metadata, instant, mass);
    }
}
