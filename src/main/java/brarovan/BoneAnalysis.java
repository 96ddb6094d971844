/*
 * Grades bone mass in the user's weight unit: analyze rounds the value for display according to
 * UnitSettings and can add the bone share of body weight as a second value. It then picks two
 * limits from sex and weight brackets and calls the inherited applyLevels. The public showPercent
 * flag must be set before analyze runs, or the percentage is left out.
 */
package brarovan;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseBoneAnalysis;

import numbers.NumberUtils;

import report.ReportItemData;

import settings.UnitSettings;


public class BoneAnalysis extends BaseBoneAnalysis {
    public boolean showPercent = false;

    public BoneAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        float bone = measuredDataModel.getBone();
        item.setUnit(UnitSettings.weightUnit(this.context));
        // With fine rounding on, a rounded result whose text ends in "0" goes through roundFloat,
        // and any other value through roundTo with two places; without fine rounding, roundTo with
        // two places is used directly.
        if (UnitSettings.INSTANCE.needsFineRounding(this.context)) {
            if (String.valueOf(NumberUtils.toRoundedFloat((double) bone)).endsWith("0")) {
                item.setValue(NumberUtils.roundFloat(bone));
            } else {
                item.setValue((float) NumberUtils.roundTo((double) bone, 2));
            }
        } else {
            item.setValue((float) NumberUtils.roundTo(bone, 2));
        }
        if (this.showPercent) {
            // Bone 2.8 at weight 70 gives 4.0 after rounding to one place.
            item.setOppositeValue((float) NumberUtils.roundTo((bone / measuredDataModel.getWeight()) * 100.0f, 1));
            item.setOppositeUnit("%");
        }
        // Men have brackets up to 60, below 75, and 75 and over, so a man of 60 gets 2.3 and 2.7
        // while a man of 75 gets 3.0 and 3.4. Women have brackets up to 45, below 60, and 60 and
        // over.
        float[] ranges = measuredDataModel.isManData() ? measuredDataModel.getWeight() <= 60.0f ? new float[]{toDisplayUnit(2.3f), toDisplayUnit(2.7f)} : measuredDataModel.getWeight() < 75.0f ? new float[]{toDisplayUnit(2.7f), toDisplayUnit(3.1f)} : new float[]{toDisplayUnit(3.0f), toDisplayUnit(3.4f)} : measuredDataModel.getWeight() <= 45.0f ? new float[]{toDisplayUnit(1.6f), toDisplayUnit(2.0f)} : measuredDataModel.getWeight() < 60.0f ? new float[]{toDisplayUnit(2.0f), toDisplayUnit(2.4f)} : new float[]{toDisplayUnit(2.3f), toDisplayUnit(2.7f)};
        // The unrounded bone mass is graded here, not the displayed value.
        applyLevels(item, ranges, new int[]{1, 0}, bone, 1);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_bone));
        return item;
    }
}
