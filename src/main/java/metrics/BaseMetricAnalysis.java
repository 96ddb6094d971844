package metrics;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import report.ReportItemData;
import standard.BaseBodyIndexStandard;

/**
 * Common base of the second-set analyses of app.measure.analysis built on metrics.Base*Analysis
 * (age, body fat, visceral fat): each builds its entry with {@link #analyze} and grades the value
 * with {@link #calculateRanges}. As an {@link IndicatorSpec} it serves report.MeasureReport.
 */
public abstract class BaseMetricAnalysis implements IndicatorSpec {

    protected Context mContext;

    public BaseMetricAnalysis(Context context) {
        this.mContext = context;
    }

    /** The entry for this measurement. */
    public abstract ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel);

    /** The names of the levels, one per band, lowest first. */
    public abstract String[] getLabels();

    /** The drawable of the level bar. */
    public abstract int getBarResId();

    /** The icon of the entry. */
    public abstract int getIconRes();

    /** The index type id (indextype.IndexType). */
    public abstract int getTypeId();

    @Override
    public abstract int getNameRes();

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return analyze(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return mContext.getString(getNameRes());
    }

    @Override
    public int getLogoResId() {
        return getIconRes();
    }

    @Override
    public int getType() {
        return getTypeId();
    }

    @Override
    public String[] getLevelNames() {
        return getLabels();
    }

    /**
     * Grades the value against ascending boundaries (BaseBodyIndexStandard.levelOf: a boundary
     * whose flag is 0 is not reached by an equal value) and stores the range, the stand level,
     * the level, the labels and the bar on the entry.
     */
    protected void calculateRanges(ReportItemData result, float[] boundaries, int[] flags, float value, int standIndex) {
        BaseBodyIndexStandard.grade(result, boundaries, flags, value, standIndex, getLabels(), getBarResId());
    }
}
