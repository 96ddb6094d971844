/*
 * Wraps the CyclingPedalingCadenceRecordSample constructor, pairing the double d with one instant
 * to make a single sample.
 */
package app.records;

import android.health.connect.datatypes.CyclingPedalingCadenceRecord;

import java.time.Instant;

public final class CyclingPedalingCadenceSampleFactory {
    public static CyclingPedalingCadenceRecord.CyclingPedalingCadenceRecordSample create(double d, Instant instant) {
        return new CyclingPedalingCadenceRecord.CyclingPedalingCadenceRecordSample(d, instant);
    }
}
