/*
 * Reports skeletal muscle as a percentage of body weight. createValue chooses a kilogram range by
 * sex and height band, converts both limits to percent of the same weight, and grades the
 * percentage against them. The value and its bounds always share one scale, so weight cancels out
 * of the comparison.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;

public class SkeletalMuscleItem extends ReportItem {
    public boolean enabled;

    public SkeletalMuscleItem(Context context) {
        super(context);
        this.enabled = false;
    }

    /**
     * This applies only in kilogram units: a value whose truncated text ends in "0" is rounded,
     * and anything else comes back unchanged.
     */
    public float adjustDecimal(float f) {
        return settings.UnitSettings.INSTANCE.isKilogramUnit(this.context) && String.valueOf(numbers.NumberUtils.truncate(f)).endsWith("0") ? numbers.NumberUtils.round(f) : f;
    }

    /**
     * Computes f / f2 * 100 and then rounds it; for example, 28 of 70 gives 40.0. A zero f2 yields
     * an infinite or NaN result under float division instead of an exception.
     */
    public float percentOf(float f, float f2) {
        return numbers.NumberUtils.round((f / f2) * 100.0f);
    }

    @Override
    public ReportItemData createValue(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        float[] fArr;
        ReportItemData reportValue = new ReportItemData(measuredDataModel);
        reportValue.setUnit("%");
        // The measured skeletal muscle mass is divided by the weight here, so the stored value is
        // already a percentage.
        reportValue.setValue(percentOf(measuredDataModel.getSkeletalMuscle(), measuredDataModel.getWeight()));
        // Range limits by sex and height, turned into percent of body weight below
        if (measuredDataModel.isManData()) {
            // Men split at under 160, up to 170, and above 170; women split at under 150, up to
            // 160, and above 160. A height exactly on a split value falls into the lower band.
            if (measuredDataModel.getHeight() < 160) {
                fArr = new float[]{adjustDecimal(38.5f), adjustDecimal(46.5f)};
            } else if (measuredDataModel.getHeight() <= 170) {
                fArr = new float[]{adjustDecimal(44.0f), adjustDecimal(52.4f)};
            } else {
                fArr = new float[]{adjustDecimal(50.4f), adjustDecimal(59.4f)};
            }
        } else if (measuredDataModel.getHeight() < 150) {
            fArr = new float[]{adjustDecimal(29.1f), adjustDecimal(34.7f)};
        } else if (measuredDataModel.getHeight() <= 160) {
            fArr = new float[]{adjustDecimal(33.0f), adjustDecimal(37.5f)};
        } else {
            fArr = new float[]{adjustDecimal(36.5f), adjustDecimal(42.5f)};
        }
        int[] iArr = {1, 0};
        // The limits are converted in place to percent of the same weight. For a 165 cm man
        // weighing 70, 44.0 and 52.4 become about 62.86 and 74.86.
        for (int i = 0; i < fArr.length; i++) {
            fArr[i] = percentOf(fArr[i], measuredDataModel.getWeight());
        }
        // The percentage from reportValue is compared, not the raw mass, because the bounds were
        // converted to the same scale.
        applyRanges(reportValue, fArr, iArr, reportValue.getValue(), 1);
        // The marker is set for any level other than 0, so only the first level is left unmarked.
        reportValue.setStandOverride(reportValue.getLevel() != 0);
        reportValue.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_sinew_percent));
        return reportValue;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{this.context.getResources().getString(R.string.report_skeleta_muscle_inadequate), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_enough)};
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_skeletal_muscle_ratio;
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.SKELETAL_MUSCLE;
    }

    @Override
    public int getTitleRes() {
        return R.string.sinew_percent;
    }

    @Override
    public int getStandardTitleRes() {
        return R.string.AnalysisReportViewController_standand_sinew_percent;
    }

    @Override
    public int getOrder() {
        return 18;
    }
}
