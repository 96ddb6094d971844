/*
 * Makes one PowerRecord.PowerRecordSample from a Power value and its instant, for the sample list
 * given to PowerRecordBuilders.create.
 */
package app.records;

import android.health.connect.datatypes.PowerRecord;
import android.health.connect.datatypes.units.Power;

import java.time.Instant;

public final class PowerRecordSamples {

    public static PowerRecord.PowerRecordSample create(Power power, Instant time) {
        return new PowerRecord.PowerRecordSample(power, time);
    }
}
