/*
 * Returns an unbuilt CyclingPedalingCadenceRecord.Builder spanning instant to instant2 that holds
 * the given sample list, whose entries CyclingPedalingCadenceSampleFactory can produce.
 */
package app.records;

import android.health.connect.datatypes.CyclingPedalingCadenceRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;
import java.util.List;

public final class CyclingPedalingCadenceRecordFactory {
    /**
     * This method passes the list through as given.
     */
    public static CyclingPedalingCadenceRecord.Builder create(Metadata metadata, Instant instant, Instant instant2, List<CyclingPedalingCadenceRecord.CyclingPedalingCadenceRecordSample> list) {
        return new CyclingPedalingCadenceRecord.Builder(metadata, instant, instant2, list);
    }
}
