package report;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import standard.BaseBodyIndexStandard;

/**
 * Base of the first-set report entries of this package that build their entry with
 * {@link #createResult} (BmrItem, BodyAgeItem, BodyShapeItem, HeartIndexItem, SubfatItem, and the
 * helpers WeightItem, BoneItem). Each gives its icon, record type, title, standard text and type
 * id; an item that builds no entry of its own (WeightItem, BoneItem) adds none to a report. As an
 * {@link IndicatorSpec} it serves report.MeasureReport.
 */
public abstract class ResultReportItem implements IndicatorSpec {

    protected Context context;

    public ResultReportItem(Context context) {
        this.context = context;
    }

    /** The entry for this measurement; null when the item builds none. */
    public ReportItemData createResult(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return null;
    }

    /** The names of the levels, lowest first; null when the item has no bar. */
    @Override
    public String[] getLevelNames() {
        return null;
    }

    /** The bar drawable of the levels; 0 for none. */
    public int getBarIconRes() {
        return 0;
    }

    public abstract int getIconRes();

    /** The record type of the entry (indextype.IndexType); by default its type id. */
    public int getRecordType() {
        return getTypeId();
    }

    public abstract int getTitleRes();

    /** The text of the standard range; 0 for none. */
    public int getStandardRes() {
        return 0;
    }

    /** The index type id (indextype.IndexType). */
    public abstract int getTypeId();

    /** The entry is graded against a standard range. */
    public boolean isRangeStandard() {
        return false;
    }

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return createResult(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return context.getString(getTitleRes());
    }

    @Override
    public int getNameRes() {
        return getTitleRes();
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
    protected void applyRange(ReportItemData result, float[] boundaries, int[] flags, float value, int standIndex) {
        BaseBodyIndexStandard.grade(result, boundaries, flags, value, standIndex, getLevelNames(), getBarIconRes());
    }
}
