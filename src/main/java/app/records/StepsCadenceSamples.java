/*
 * Makes one StepsCadenceRecord.StepsCadenceRecordSample from a double rate and its instant, for
 * cadence sample lists.
 */
package app.records;

import android.health.connect.datatypes.StepsCadenceRecord;

import java.time.Instant;

public final class StepsCadenceSamples {

    public static StepsCadenceRecord.StepsCadenceRecordSample create(double rate, Instant time) {
        return new StepsCadenceRecord.StepsCadenceRecordSample(rate, time);
    }
}
