/*
 * Grades bone mass as a share of body weight: analyze turns bone mass into a percentage with
 * percentOf and takes the same sex and weight brackets of bone mass limits. It converts those
 * limits with the same body weight, so that the inherited applyLevels compares value and limits on
 * one scale. Type 19 and the bone_percent name set this item apart from plain bone mass.
 */
package brarovan;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseBoneAnalysis;

import report.ReportItemData;

public class BoneRatioAnalysis extends BaseBoneAnalysis {
    public boolean showPercent = false;

    public BoneRatioAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bone_ratio;
    }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public int getNameRes() {
        return R.string.bone_percent;
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        float[] ranges;
        ReportItemData item = new ReportItemData(measuredDataModel);
        // Both the value and the limits go through percentOf with the same weight; changing one
        // without the other would compare unlike scales.
        float boneRatio = percentOf(measuredDataModel.getBone(), measuredDataModel.getWeight());
        item.setUnit("%");
        item.setValue(boneRatio);
        if (measuredDataModel.isManData()) {
            // Weight 60 counts in the lowest male bracket and 75 in the highest; for women the cut
            // points are 45 and 60.
            if (measuredDataModel.getWeight() <= 60.0f) {
                ranges = new float[]{toDisplayUnit(2.3f), toDisplayUnit(2.7f)};
            } else {
                ranges = measuredDataModel.getWeight() < 75.0f ? new float[]{toDisplayUnit(2.7f), toDisplayUnit(3.1f)} : new float[]{toDisplayUnit(3.0f), toDisplayUnit(3.4f)};
            }
        } else if (measuredDataModel.getWeight() <= 45.0f) {
            ranges = new float[]{toDisplayUnit(1.6f), toDisplayUnit(2.0f)};
        } else {
            if (measuredDataModel.getWeight() < 60.0f) {
                ranges = new float[]{toDisplayUnit(2.0f), toDisplayUnit(2.4f)};
            } else {
                ranges = new float[]{toDisplayUnit(2.3f), toDisplayUnit(2.7f)};
            }
        }
        // bone mass limits turned into percentages of the body weight
        for (int i = 0; i < ranges.length; i++) {
            // A woman of 50 kg gets limits from 2.0 and 2.4, each converted first by toDisplayUnit
            // and then by percentOf with 50.
            ranges[i] = percentOf(ranges[i], measuredDataModel.getWeight());
        }
        applyLevels(item, ranges, new int[]{1, 0}, boneRatio, 1);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_bone));
        return item;
    }
}
