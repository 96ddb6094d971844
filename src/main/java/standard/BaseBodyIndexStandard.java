package standard;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import report.ReportItemData;

/**
 * Base of the new-UI body index standards (newui/): each standard builds one report entry from a
 * measurement and grades its value against the standard range with {@link #applyStandard}.
 */
public abstract class BaseBodyIndexStandard implements IndicatorSpec {

    protected Context context;

    public BaseBodyIndexStandard(Context context) {
        this.context = context;
    }

    // ---- indicator.IndicatorSpec (report.MeasureReport)

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return createBodyIndex(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return getNameRes() != 0 ? context.getString(getNameRes()) : null;
    }

    @Override
    public int getLogoResId() {
        return getReportIcon();
    }

    @Override
    public int getType() {
        return getIndexType();
    }

    /** Builds the entry of this index for one measurement on the given device. */
    public abstract ReportItemData createBodyIndex(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo);

    /** The names of the levels, one per band between the boundaries, lowest first. */
    public abstract String[] getLevelNames();

    /** The drawable of the level bar. */
    public abstract int getBarDrawable();

    /** Whether this index can be shown at all. */
    public boolean isAvailable() {
        return true;
    }

    /** The icon of the index in the report; 0 when the standard has none of its own. */
    public int getReportIcon() {
        return 0;
    }

    /** The report parameter of the index; 0 when the standard has none of its own. */
    public int getReportParam() {
        return 0;
    }

    /** The name of the index; 0 when the standard has none of its own. */
    public int getNameRes() {
        return 0;
    }

    /** The text explaining the standard; 0 when the standard has none of its own. */
    public int getStandardTextRes() {
        return 0;
    }

    /** The index type; 0 when the standard has none of its own. */
    public int getIndexType() {
        return 0;
    }

    /**
     * Grades the value against ascending boundaries and stores the range on the entry. The level
     * is the number of boundaries the value reaches, scanning in order and stopping at the first
     * one not reached; a boundary whose flag is 0 is not reached by an equal value, any other flag
     * is (the rule of report.ReportItem). The level names and bar of this standard go with it.
     *
     * @param standIndex the level that counts as standard
     */
    protected void applyStandard(ReportItemData item, float[] boundaries, int[] flags, float value, int standIndex) {
        grade(item, boundaries, flags, value, standIndex, getLevelNames(), getBarDrawable());
    }

    /**
     * Stores on the entry the range, the stand level, the level that {@link #levelOf} gives, the
     * level names and the bar: the grading that every report entry base shares.
     */
    public static void grade(ReportItemData item, float[] boundaries, int[] flags, float value, int standIndex,
                             String[] levelNames, int barResId) {
        item.setBoundaries(boundaries);
        item.setStandIndex(standIndex);
        item.setLevel(levelOf(boundaries, flags, value));
        item.setLevelNames(levelNames);
        item.setBarResId(barResId);
    }

    /**
     * The number of ascending boundaries the value reaches, scanning in order and stopping at the
     * first one not reached. A boundary whose flag is 0 is not reached by an equal value; any
     * other flag is. With {18.5, 25} and flags {1, 0}: 18.5 gives 1, 25 gives 1, 25.1 gives 2.
     */
    public static int levelOf(float[] boundaries, int[] flags, float value) {
        if (flags.length != boundaries.length) {
            throw new IllegalArgumentException("boundaries and flags must have the same length");
        }
        int level = 0;
        for (int i = 0; i < boundaries.length; i++) {
            if (value < boundaries[i] || (value == boundaries[i] && flags[i] == 0)) {
                break;
            }
            level++;
        }
        return level;
    }
}
