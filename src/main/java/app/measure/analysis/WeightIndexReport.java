/*
 * Builds the body weight entry of an analysis report. The measured weight is the value, and the
 * bounds are the weights at which BMI reaches 18.5, 25 and 30 for the measured height, converted
 * to display units and paired with four localised level names. Precise mode swaps values whose
 * display text ends in "0" for the precise display form.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.WeightIndicator;

import numbers.NumberUtils;

import report.ReportItemData;

import settings.DisplaySettings;

import settings.UnitSettings;

public class WeightIndexReport extends WeightIndicator {
    public WeightIndexReport(Context context) {
        super(context);
    }
    @Override
    public ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData report = new ReportItemData(measuredData);
        report.setUnit(UnitSettings.getWeightUnit(this.context));
        // Outside precise mode, and in precise mode when the display text does not end in "0", the
        // raw measured weight is stored unconverted.
        if(DisplaySettings.INSTANCE.isPreciseMode(this.context)){
            if(String.valueOf(NumberUtils.toDisplayWeight(measuredData.getWeight())).endsWith("0")){
                report.setValue(NumberUtils.toDisplayWeightPrecise(measuredData.getWeight()));
            }else{
                report.setValue(measuredData.getWeight());
            }
        }else{
            report.setValue(measuredData.getWeight());
        }
        float[] standValue = getScaleValue(measuredData.getHeight());
        for (int i = 0; i < standValue.length; i++) {
            // Precise mode is checked again for each bound. A display value of 72.0 prints as
            // "72.0" and ends in "0", so it is replaced by the precise form, while 53.5 is kept as
            // it is.
            if(DisplaySettings.INSTANCE.isPreciseMode(this.context)){
                float value = NumberUtils.toDisplayWeight(standValue[i]);
                if(String.valueOf(value).endsWith("0")){
                    standValue[i] = NumberUtils.toDisplayWeightPrecise(standValue[i]);
                }else{
                    standValue[i] = value;
                }
            }else{
                standValue[i] = NumberUtils.toDisplayWeight(standValue[i]);
            }
        }
        applyStandards(report, standValue, new int[]{1, 1, 1}, measuredData.getWeight(), 1);
        report.setTextInfo(this.context.getResources().getString(com.tormenix.app.R.string.AnalysisReportViewController_standand_weight));
        return report;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(com.tormenix.app.R.string.scale_target_underweight),
                context.getResources().getString(com.tormenix.app.R.string.normality),
                context.getResources().getString(com.tormenix.app.R.string.scale_target_overweight),
                context.getResources().getString(com.tormenix.app.R.string.scale_target_obesity)};
    }

    @Override
    public int getStandardTextRes() {
        return com.tormenix.app.R.string.AnalysisReportViewController_standand_weight;
    }

    @Override
    public int getBarDrawable() {
        return com.tormenix.app.R.drawable.bar_bmi_weight;
    }

    // Weights at which the BMI reaches 18.5, 25 and 30 for the given height.
    private float[] getScaleValue(int height) {
        // For height 170 the factor is 170 × 170 / 10000 = 2.89, giving 53.465 before rounding to
        // two places, then 72.25 and 86.7; a height of 0 gives three zero bounds.
        float[] standValue = new float[]{18.5f, 25.0f, 30.0f};
        float[] standValuek = new float[standValue.length];
        for (int i = 0; i < standValue.length; i++) {
            standValuek[i] = (float) NumberUtils.roundTo(standValue[i] * ((float) height) * ((float) height) / 10000.0f, 2);
        }
        return standValuek;
    }

}
