/*
 * Returns an unbuilt WeightRecord.Builder from metadata, one instant and a mass, shaped the same
 * way as BodyWaterMassRecordFactory.
 */
package app.records;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.WeightRecord;
import android.health.connect.datatypes.units.Mass;

import java.time.Instant;

public final class WeightRecordFactory {
    public static WeightRecord.Builder create(Metadata metadata, Instant instant, Mass mass) {
        return new WeightRecord.Builder(metadata, instant, mass);
    }
}
