package analysisbase;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import report.ReportItemData;
import standard.BaseBodyIndexStandard;

/**
 * Base of the body analyses (brarovan/, pridabex/): each analysis builds one report entry from a
 * measurement with {@link #analyze} and grades its value against the standard range with
 * {@link #applyLevels} or {@link #applyRanges}.
 */
public abstract class BaseAnalysis implements IndicatorSpec {

    protected Context context;

    public BaseAnalysis(Context context) {
        this.context = context;
    }

    // ---- indicator.IndicatorSpec (report.MeasureReport)

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return analyze(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return getNameRes() != 0 ? context.getString(getNameRes()) : null;
    }

    @Override
    public int getLogoResId() {
        return getIconRes();
    }

    @Override
    public String[] getLevelNames() {
        return getLevelTexts();
    }

    /** Builds the entry of this analysis for one measurement on the given device. */
    public abstract ReportItemData analyze(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo);

    /** The names of the levels, one per band between the boundaries, lowest first. */
    public abstract String[] getLevelTexts();

    /** The drawable of the level bar. */
    public abstract int getBarDrawable();

    /** The measurement type of the entry; 0 when the analysis has none of its own. */
    public int getType() {
        return 0;
    }

    /** The icon of the entry; 0 when the analysis has none of its own. */
    public int getIconRes() {
        return 0;
    }

    /** The name of the entry; 0 when the analysis has none of its own. */
    public int getNameRes() {
        return 0;
    }

    /** The text explaining the standard; 0 when the analysis has none of its own. */
    public int getStandardTextRes() {
        return 0;
    }

    /**
     * Grades the value against ascending boundaries (see BaseBodyIndexStandard.levelOf: a boundary
     * whose flag is 0 is not reached by an equal value) and stores the range, the stand level,
     * the level names and the bar on the entry.
     */
    protected void applyLevels(ReportItemData item, float[] boundaries, int[] flags, float value, int standIndex) {
        BaseBodyIndexStandard.grade(item, boundaries, flags, value, standIndex, getLevelTexts(), getBarDrawable());
    }

    /** {@link #applyLevels} with every boundary reached by an equal value. */
    protected void applyRanges(ReportItemData item, float[] boundaries, float value, int standIndex) {
        int[] flags = new int[boundaries.length];
        java.util.Arrays.fill(flags, 1);
        applyLevels(item, boundaries, flags, value, standIndex);
    }

    /** The part as a percentage of the whole, to one decimal (30 of 75 gives 40.0). */
    public float percentOf(float part, float whole) {
        return numbers.NumberUtils.round((part / whole) * 100.0f);
    }
}
