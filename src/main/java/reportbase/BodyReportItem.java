package reportbase;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import report.ReportItemData;
import standard.BaseBodyIndexStandard;

/**
 * Common base of the reportbase.*ReportItem families (bone, ...): the entry is built in
 * {@link #buildReportItem}; name, icon, bar, standard text and report type come from the family
 * base or the item. As an {@link IndicatorSpec} it serves report.MeasureReport.
 */
public abstract class BodyReportItem implements IndicatorSpec {

    protected Context context;

    public BodyReportItem(Context context) {
        this.context = context;
    }

    /** The entry for this measurement. */
    public abstract ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel deviceInfoModel);

    public abstract String[] levelNames();

    public abstract int barDrawable();

    public abstract int iconDrawable();

    public abstract int nameRes();

    /** The text of the standard range; 0 for none. */
    public int standardTextRes() {
        return 0;
    }

    /** The standard text of the entry (standardTextRes()); "" when it has none. */
    public String standardText() {
        return standardTextRes() != 0 ? context.getString(standardTextRes()) : "";
    }

    /** The index type id (indextype.IndexType). */
    public abstract int reportType();

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return buildReportItem(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return nameRes() != 0 ? context.getString(nameRes()) : null;
    }

    @Override
    public int getNameRes() {
        return nameRes();
    }

    @Override
    public int getLogoResId() {
        return iconDrawable();
    }

    @Override
    public int getType() {
        return reportType();
    }

    @Override
    public String[] getLevelNames() {
        return levelNames();
    }

    /**
     * Grades the value against ascending boundaries (BaseBodyIndexStandard.levelOf: a boundary
     * whose flag is 0 is not reached by an equal value) and stores the range, the stand level,
     * the level, the level names and the bar on the entry.
     */
    protected void applyRange(ReportItemData item, float[] boundaries, int[] flags, float value, int standIndex) {
        item.setBoundaries(boundaries);
        item.setStandIndex(standIndex);
        item.setLevel(BaseBodyIndexStandard.levelOf(boundaries, flags, value));
        item.setLevelNames(levelNames());
        item.setBarResId(barDrawable());
    }

    /** A range bound to two decimals (as the sibling items round theirs with NumberUtils.toRoundedFloat). */
    protected float roundValue(float value) {
        return numbers.NumberUtils.toRoundedFloat((double) value);
    }
}
