/*
 * Returns an unbuilt BloodPressureRecord.Builder for metadata, an instant, two ints and two
 * pressures.
 */
package app.records;

import android.health.connect.datatypes.BloodPressureRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Pressure;

import java.time.Instant;

public final class BloodPressureRecordFactory {
    /**
     * The arguments are positional, so swapping pressure and pressure2 swaps their roles in the
     * builder.
     */
    public static BloodPressureRecord.Builder create(Metadata metadata, Instant instant, int i, Pressure pressure, Pressure pressure2, int i2) {
        return new BloodPressureRecord.Builder(metadata, instant, i, pressure, pressure2, i2);
    }
}
