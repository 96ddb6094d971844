/*
 * Grades skeletal muscle as a percentage of body weight. muscleRange builds a reference muscle
 * mass from the standard weight, water rate and protein ratio for the user's gender and height.
 * analyze compares the measured share with that band through the inherited applyLevels, then sets
 * the override flag from the resulting level.
 */
package pridabex;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseSkeletalMuscleAnalysis;
import analysisbase.BaseWeightAnalysis;

import newui.WaterStandard;
import numbers.NumberUtils;

import report.ReportItemData;
import reportitem.ProteinItem;

import settings.UnitSettings;

public class SkeletalMuscleAnalysis extends BaseSkeletalMuscleAnalysis {
    public SkeletalMuscleAnalysis(Context context) {
        super(context);
    }

    // 90% to 110% of the reference muscle mass, as a percentage of the body weight
    private float[] muscleRange(int gender, float height, float weight) {
        // The reference mass is the standard weight times the water rate, plus the standard weight
        // times the protein ratio.
        float standardWeight = BaseWeightAnalysis.standardWeight(gender, height);
        float standardMuscle = WaterStandard.getWaterRate(gender, height) * standardWeight
                + standardWeight * ProteinItem.proteinRatio(gender, height);
        // A reference mass of 40 at weight 80 gives limits of 45 and 55.
        return new float[]{(float) (standardMuscle * 0.9 / weight * 100.0), (float) (standardMuscle * 1.1F / weight * 100.0)};
    }

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getNameRes() {
        return R.string.sinew_percent;
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_standard), this.context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        // For example, 32 kg of muscle at a weight of 80 kg gives 40.0.
        float skeletalMuscle = (measuredDataModel.getSkeletalMuscle() / measuredDataModel.getWeight()) * 100.0f;
        // Type 18 repeats the value returned by getType.
        item.setType(18);
        item.setUnit("%");
        item.setUserNewUi(deviceInfoModel.useNewUI());
        // With fine rounding on, the rounded percentage is kept unless its text ends in "0", in
        // which case roundFloat is used; without fine rounding, the unrounded value is stored.
        if (UnitSettings.INSTANCE.needsFineRounding(this.context)) {
            if (String.valueOf(NumberUtils.toRoundedFloat((double) skeletalMuscle)).endsWith("0")) {
                item.setValue(NumberUtils.roundFloat(skeletalMuscle));
            } else {
                item.setValue(NumberUtils.toRoundedFloat((double) skeletalMuscle));
            }
        } else {
            item.setValue(skeletalMuscle);
        }
        applyLevels(item, muscleRange(measuredDataModel.getGender(), measuredDataModel.getHeight(), measuredDataModel.getWeight()), new int[]{0, 0}, skeletalMuscle, 1);
        // Must run after applyLevels; any level other than 0 turns the override on, whereas
        // WaterAnalysis does so only above 0.
        item.setStandOverride(item.getLevel() != 0);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_sinew_percent));
        return item;
    }
}
