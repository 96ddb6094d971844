package indicator;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indextype.IndexType;
import report.ReportItemData;

/**
 * One kind of entry of a measurement's report, as report.MeasureReport builds the report: it
 * creates the entry for a measurement and gives the entry's name, icon, index type and level names.
 * The report items of the project (report.ReportItem and the standards/analyses of newui/,
 * brarovan/, pridabex/, app/measure/analysis/, reportitem/) are the specs; each base maps its own
 * methods onto these.
 */
public interface IndicatorSpec {

    /** The entry for this measurement, or null when the spec has nothing to show for it. */
    ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo);

    /** The entry's name as shown. */
    String getName();

    /** The string resource of the name. */
    int getNameRes();

    /** The entry's icon (drawable resource). */
    int getLogoResId();

    /** The index-type id of the entry (indextype.IndexType). */
    int getType();

    /** The names of the levels of the entry's bar, lowest first. */
    String[] getLevelNames();

    /**
     * A resource the entry needs beyond name, icon and level names; 0 for none. No spec of the
     * project has one.
     */
    default int getExtraResId() {
        return 0;
    }

    /**
     * True when the entry counts whatever the user's age and the measurement: the weight's entry,
     * as every method measures the weight.
     */
    default boolean isAlwaysValid() {
        return getType() == IndexType.WEIGHT;
    }

    /** The youngest age (years) for which the entry counts (limit.AgeLimits: no limit known). */
    default int getMinAge() {
        return 0;
    }

    /**
     * Applies the extra resource of a spec (getExtraResId() != 0) to its entry. No spec of the
     * project has an extra resource and what one would change is not known, so this is never
     * reached; it fails rather than silently dropping the resource.
     */
    static void applyResources(ReportItemData item, Context context) {
        throw new UnsupportedOperationException("extra report resources are not defined (type " + item.getType() + ")");
    }
}
