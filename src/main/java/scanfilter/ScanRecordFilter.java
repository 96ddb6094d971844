package scanfilter;

import com.dravanex.struct.blecenter.model.ScanRecord;

/**
 * Decides which scan records the scale layer leaves out before reading them as a scale.
 * A record that holds no platform scan result has nothing to read and is left out; this app sets no other filter.
 */
public final class ScanRecordFilter {

    private ScanRecordFilter() {
    }

    public static boolean shouldIgnore(ScanRecord scanRecord) {
        return scanRecord == null || !scanRecord.hasScanRecord();
    }
}
