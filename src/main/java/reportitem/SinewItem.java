/*
 * Builds the skeletal-muscle entry in the current weight unit. sinewRange sums the water and
 * protein shares of the ideal weight for the gender and height and takes 90% to 110% of that as
 * the band. buildReportItem rates the measured skeletal muscle against this band and sets the
 * override flag from the resulting level.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import numbers.NumberUtils;
import reportbase.SinewReportItem;
import report.ReportItemData;
import report.WeightItem;
import newui.WaterStandard;
import settings.UnitSettings;

public class SinewItem extends SinewReportItem {
    public SinewItem(Context mContext) {
        super(mContext);
    }

    private float[] sinewRange(int gender, float height) {
        float ratio = WeightItem.calcIdealWeight(gender, height);
        // Unlike the fat-free mass range, this sum does not add bone.
        double mass = WaterStandard.getWaterRate(gender, height) * ratio
                + ratio * ProteinItem.proteinRatio(gender, height);

        return new float[]{NumberUtils.toRoundedFloat(0.9d * mass), NumberUtils.toRoundedFloat(mass * 1.1d)};
    }

    @Override
    public ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel deviceInfo) {
        ReportItemData reportItem = new ReportItemData(model);

        reportItem.setUserNewUi(deviceInfo.useNewUI());

        reportItem.setType(9);
        reportItem.setUnit(UnitSettings.weightUnit(context));
        // Metric values use one of two rounding helpers, depending on whether the rounded text
        // ends in 0; other units keep the raw value.
        if (UnitSettings.INSTANCE.isMetric(context)) {
            if (String.valueOf(NumberUtils.toRoundedFloat(model.getSkeletalMuscle())).endsWith("0")) {
                reportItem.setValue(NumberUtils.roundFloat(model.getSkeletalMuscle()));
            } else {
                reportItem.setValue(NumberUtils.toRoundedFloat(model.getSkeletalMuscle()));
            }
        } else {
            reportItem.setValue(model.getSkeletalMuscle());
        }

        float[] fArr = sinewRange(model.getGender(), model.getHeight());

        int[] iArr = {0, 0};

        // The raw skeletal-muscle value is rated, not the rounded display value.
        applyRange(reportItem, fArr, iArr, model.getSkeletalMuscle(), 1);

        // Any level other than 0 sets the override flag.
        reportItem.setStandOverride(reportItem.getLevel() != 0);

        reportItem.setTextInfo(context.getResources().getString( R.string.AnalysisReportViewController_standand_sinew));

        return reportItem;
    }

    @Override
    public String[] levelNames() {
        return new String[]{context.getResources().getString( R.string.scale_target_low), context.getResources().getString( R.string.scale_target_standard), context.getResources().getString( R.string.scale_target_hight)};
    }

    @Override
    public int barDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int nameRes() {
        return R.string.sinew;
    }

}
