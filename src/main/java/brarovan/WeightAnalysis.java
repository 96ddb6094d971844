/*
 * Grades body weight against a standard weight derived from gender and height. analyze scales that
 * standard by 0.8, 0.9, 1.1 and 1.2 into four limits and rounds them the same way as the displayed
 * weight. It then grades the raw weight through the inherited applyLevels into the five bands
 * named by getLevelTexts. getStandardTextRes and the text info set at the end both point at the
 * same string.
 */
package brarovan;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseWeightAnalysis;

import numbers.NumberUtils;

import report.ReportItemData;

import settings.UnitSettings;


public class WeightAnalysis extends BaseWeightAnalysis {
    public WeightAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_weight;
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar5;
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.AnalysisReportViewController_seriousShortage), this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_hight), this.context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        item.setUnit(UnitSettings.weightUnit(this.context));
        // Fine rounding changes the shown value only when the text of the toRoundedFloat result
        // ends in "0"; otherwise the raw weight is stored as it is.
        if (UnitSettings.INSTANCE.needsFineRounding(this.context)) {
            if (String.valueOf(NumberUtils.toRoundedFloat(measuredDataModel.getWeight())).endsWith("0")) {
                item.setValue(NumberUtils.roundFloat(measuredDataModel.getWeight()));
            } else {
                item.setValue(measuredDataModel.getWeight());
            }
        } else {
            item.setValue(measuredDataModel.getWeight());
        }
        // The factors 0.8 to 1.2 around the standard give the four bounds that sit between the
        // five texts of getLevelTexts.
        float standardWeight = BaseWeightAnalysis.standardWeight(measuredDataModel.getGender(), measuredDataModel.getHeight());
        float severeLowBound = scaledWeight(standardWeight, 0.8f);
        float lowBound = scaledWeight(standardWeight, 0.9f);
        float highBound = scaledWeight(standardWeight, 1.1f);
        float severeHighBound = scaledWeight(standardWeight, 1.2f);
        float[] ranges = {severeLowBound, lowBound, highBound, severeHighBound};
        // The count of 4 is tied to the length of ranges. Each bound is rounded like the displayed
        // weight: a rounded text ending in "0" takes roundFloat, and any other bound keeps the
        // toRoundedFloat result.
        for (int i = 0; i < 4; i++) {
            if (UnitSettings.INSTANCE.needsFineRounding(this.context)) {
                float bound = ranges[i];
                float roundedBound = NumberUtils.toRoundedFloat(bound);
                if (String.valueOf(roundedBound).endsWith("0")) {
                    ranges[i] = NumberUtils.roundFloat(bound);
                } else {
                    ranges[i] = roundedBound;
                }
            } else {
                ranges[i] = NumberUtils.toRoundedFloat(ranges[i]);
            }
        }
        // The unrounded weight is graded against the rounded bounds.
        applyLevels(item, ranges, new int[]{1, 1, 0, 1}, measuredDataModel.getWeight(), 2);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_weight));
        return item;
    }
}
