/*
 * Builds the bone entry as a percentage of body weight, reported under type 19. buildReportItem
 * converts the measured bone mass to a percentage, rounds it for display, and rates it against
 * percentRange. percentRange turns the ideal-weight bone reference into the same percentage scale.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import numbers.NumberUtils;
import reportbase.BoneReportItem;
import report.ReportItemData;
import report.WeightItem;
import settings.UnitSettings;

public class BonePercentItem extends BoneReportItem {
    public BonePercentItem(Context context) {
        super(context);
    }

    // Reference bone mass as a percentage of the body weight, widened to 90%-110%.
    private float[] percentRange(int gender, float height, float weight) {
        float standardWeight = WeightItem.calcIdealWeight(gender, height);
        float ratio;
        if (gender == 0) {
            // The factors match BoneItem.boneRatio. An ideal weight of 60 kg, gender 0 and weight
            // 70 kg give 3.141 / 70 × 100 ≈ 4.49%, so a band near 4.04% to 4.94%.
            ratio = standardWeight * 0.05235f / weight * 100.0f;
        } else {
            ratio = standardWeight * 0.05782f / weight * 100.0f;
        }

        return new float[]{roundValue(0.90f * ratio), roundValue(1.10f * ratio)};
    }

    @Override
    public ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel deviceInfo) {
        ReportItemData item = new ReportItemData(model);
        // A bone mass of 3 kg at a weight of 60 kg gives 5%; the model weight must be nonzero for
        // a finite result.
        float bone = (model.getBone() / model.getWeight()) * 100.0f;

        item.setUserNewUi(deviceInfo.useNewUI());

        item.setType(19);
        item.setUnit("%");
        // The unit is always "%", yet the metric setting still picks the rounding: metric may use
        // either helper by the trailing-0 test, while other units keep two decimals.
        if (UnitSettings.INSTANCE.isMetric(context)) {
            if (String.valueOf(NumberUtils.toRoundedFloat((double) bone)).endsWith("0")) {
                item.setValue(NumberUtils.roundFloat(bone));
            } else {
                item.setValue((float) NumberUtils.roundTo(bone, 2));
            }
        } else {
            item.setValue((float) NumberUtils.roundTo(bone, 2));
        }
        // applyRange rates the unrounded percentage.
        applyRange(item, percentRange(model.getGender(), model.getHeight(), model.getWeight()), new int[]{1, 0}, bone, 1);
        item.setTextInfo(context.getResources().getString( R.string.AnalysisReportViewController_standand_bone_percent) );

        return item;
    }

    @Override
    public String[] levelNames() {
        return new String[]{context.getResources().getString(R.string.scale_target_low), context.getResources().getString(R.string.scale_target_standard), context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public int barDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int nameRes() {
        return R.string.bone_percent;
    }

    @Override
    public int standardTextRes() {
        return R.string.AnalysisReportViewController_standand_bone_percent;
    }

    @Override
    public int reportType() {
        return 19;
    }

}
