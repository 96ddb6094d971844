/*
 * Wraps the SpeedRecordSample constructor, pairing one Velocity with one instant to form a list
 * entry for SpeedRecordFactory.
 */
package app.records;

import android.health.connect.datatypes.SpeedRecord;
import android.health.connect.datatypes.units.Velocity;

import java.time.Instant;

public final class SpeedRecordSampleFactory {
    public static SpeedRecord.SpeedRecordSample create(Velocity velocity, Instant instant) {
        return new SpeedRecord.SpeedRecordSample(velocity, instant);
    }
}
