/*
 * Builds the bone-mass entry in the current weight unit and exposes boneRatio, the bone share of
 * ideal weight that the fat-free mass range also adds in. standardRange scales the ideal weight by
 * that share, and buildReportItem rates the measured bone mass against the result.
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

public class BoneItem extends BoneReportItem {
    public BoneItem(Context conText) {
        super(conText);
    }

    /**
     * Height is ignored; gender code 0 gives 0.05235 and any other code gives 0.05782.
     */
    public static float boneRatio(int gender, float height) {
        float ratio;
        if (gender == 0) {
            ratio = 0.05235f;
        } else {
            ratio = 0.05782f;
        }

        return ratio;
    }

    // Standard range is 90% to 110% of the reference bone mass.
    public float[] standardRange(int gender, float height) {
        float boneRatio = boneRatio(gender, height);
        float ratio = WeightItem.calcIdealWeight(gender, height) * boneRatio;

        // For an ideal weight of 60 kg with gender 0, the reference is 3.141 kg and the band is
        // about 2.83 to 3.46 kg before roundValue.
        return new float[]{roundValue(0.90f * ratio), roundValue(1.10f * ratio)};
    }

    @Override
    public ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(model);
        float bone = model.getBone();
        item.setUserNewUi(deviceInfoModel.useNewUI());
        item.setType(10);
        item.setUnit(UnitSettings.weightUnit(context));
        // Only the metric path chooses between the two rounding helpers; other units always keep
        // two decimals.
        if (UnitSettings.INSTANCE.isMetric(context)) {
            if (String.valueOf(NumberUtils.toRoundedFloat((double) bone)).endsWith("0")) {
                item.setValue(NumberUtils.roundFloat(bone));
            } else {
                item.setValue((float) NumberUtils.roundTo(bone, 2));
            }
        } else {
            item.setValue((float) NumberUtils.roundTo(bone, 2));
        }
        // The range check uses the unrounded bone mass, not the displayed value.
        applyRange(item, standardRange(model.getGender(), model.getHeight()), new int[]{1, 0}, bone, 1);
        item.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bone) );

        return item;
    }

    @Override
    public String[] levelNames() {
        return new String[]{context.getResources().getString(R.string.scale_target_low), context.getResources().getString(R.string.scale_target_standard), context.getResources().getString(R.string.scale_target_hight)};
    }
}
