package reportitem;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import report.ReportItemData;
import standard.BaseBodyIndexStandard;

/**
 * Base of the report entries in this package (ProteinItem, MuscleItem, HeartRateItem,
 * FatFreeWeightItem, SkeletalMuscleItem): each builds its entry in {@link #createValue} and gives
 * its level names, bar, icon, type id, title and order. As an {@link IndicatorSpec} it serves
 * report.MeasureReport.
 */
public abstract class ReportItem implements IndicatorSpec {

    protected Context context;

    public ReportItem(Context context) {
        this.context = context;
    }

    /** The entry for this measurement. */
    public abstract ReportItemData createValue(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel);

    @Override
    public abstract String[] getLevelNames();

    /** The bar drawable of the levels. */
    public abstract int getBarRes();

    public abstract int getIconRes();

    /** The index type id (indextype.IndexType); by default the entry's position, which is its type for the heart rate entry (15). */
    public int getTypeId() {
        return getOrder();
    }

    public abstract int getTitleRes();

    /** The text of the standard range; 0 for none. */
    public int getStandardTitleRes() {
        return 0;
    }

    /** Position of the entry in the report. */
    public abstract int getOrder();

    /** The value is shown without decimals (heart rate). */
    public boolean isIntegerValue() {
        return false;
    }

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return createValue(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return getTitleRes() != 0 ? context.getString(getTitleRes()) : null;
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
     * the level, this item's level names and its bar on the entry.
     */
    protected void applyRanges(ReportItemData item, float[] boundaries, int[] flags, float value, int standIndex) {
        BaseBodyIndexStandard.grade(item, boundaries, flags, value, standIndex, getLevelNames(), getBarRes());
    }

    /** A range bound to two decimals (as the sibling items round theirs with NumberUtils.toRoundedFloat). */
    protected float roundValue(float value) {
        return numbers.NumberUtils.toRoundedFloat((double) value);
    }
}
