package indicator;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;

/**
 * Common base of the second-set indicators (indicator.*Indicator, extended by the reports of
 * app.measure.analysis): each builds its entry with {@link #createReport} and grades the value with
 * {@link #applyStandards}. As an {@link IndicatorSpec} it serves report.MeasureReport.
 */
public abstract class BaseIndicator implements IndicatorSpec {

    protected Context context;

    public BaseIndicator(Context context) {
        this.context = context;
    }

    /** The entry for this measurement. */
    public abstract ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo);

    @Override
    public abstract String[] getLevelNames();

    /** The drawable of the level bar. */
    public abstract int getBarDrawable();

    /** The icon of the entry. */
    public abstract int getIconRes();

    /** The index type id (indextype.IndexType). */
    public abstract int getTypeId();

    @Override
    public abstract int getNameRes();

    /** The text of the standard range; 0 for none. */
    public int getStandardTextRes() {
        return 0;
    }

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return createReport(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return context.getString(getNameRes());
    }

    @Override
    public int getLogoResId() {
        return getIconRes();
    }

    @Override
    public int getType() {
        return getTypeId();
    }

    /**
     * Grades the value against ascending boundaries (BaseBodyIndexStandard.levelOf: a boundary
     * whose flag is 0 is not reached by an equal value) and stores the range, the stand level,
     * the level, the level names and the bar on the entry.
     */
    protected void applyStandards(ReportItemData report, float[] boundaries, int[] flags, float value, int standIndex) {
        BaseBodyIndexStandard.grade(report, boundaries, flags, value, standIndex, getLevelNames(), getBarDrawable());
    }
}
