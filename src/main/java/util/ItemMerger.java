package util;

import java.util.ArrayList;
import java.util.List;

import report.ReportItemData;

/**
 * Merges the entries of one report into those already gathered (report.MeasureReport, reports of
 * the same measurement built for several devices): the result keeps the gathered entries in their
 * order and adds each entry of the source whose index type is not there yet, so the merged report
 * has one entry per index type (MeasureReport.getItemByType looks an entry up by its type).
 */
public final class ItemMerger {

    private ItemMerger() {
    }

    public static ArrayList<ReportItemData> merge(List<ReportItemData> source, List<ReportItemData> gathered) {
        ArrayList<ReportItemData> merged = new ArrayList<>();
        if (gathered != null) {
            merged.addAll(gathered);
        }
        if (source == null) {
            return merged;
        }
        for (ReportItemData item : source) {
            if (item != null && !hasType(merged, item.getType())) {
                merged.add(item);
            }
        }
        return merged;
    }

    private static boolean hasType(List<ReportItemData> items, int type) {
        for (ReportItemData item : items) {
            if (item != null && item.getType() == type) {
                return true;
            }
        }
        return false;
    }
}
