/*
 * Builds the bone mass entry of an analysis report in the user's weight unit. Its bounds are
 * scaled to body weight by sex, and it can add the bone share of body weight as a percent opposite
 * value. applyStandards compares the raw bone mass, not the rounded display value.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.BoneIndicator;

import numbers.NumberUtils;

import report.ReportItemData;

import settings.DisplaySettings;

import settings.UnitSettings;

public class BoneMassReport extends BoneIndicator {
    public boolean showPercent = false;
    public BoneMassReport(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData report = new ReportItemData(measuredData);
        float percent = measuredData.getBone();
        report.setUnit(UnitSettings.getWeightUnit(this.context));
        // In precise mode, a display weight whose text ends in "0", such as 3.0, is replaced by
        // the precise display form. Otherwise, and outside precise mode, the raw mass is rounded
        // to two places.
        if(DisplaySettings.INSTANCE.isPreciseMode(this.context)){
            double value = percent;
            if(String.valueOf(NumberUtils.toDisplayWeight(value)).endsWith("0")){
                report.setValue(NumberUtils.toDisplayWeightPrecise(percent));
            }else{
                report.setValue((float)NumberUtils.roundTo(value,2));
            }
        }else{
            report.setValue((float)NumberUtils.roundTo(percent,2));
        }
        // For bone 3.0 and weight 60 the opposite value is 3.0 / 60 * 100 = 5.0 %; a weight of 0
        // makes the quotient infinite or NaN.
        if(showPercent){
            report.setOppositeValue((float)NumberUtils.roundTo(percent/measuredData.getWeight()*100.0f,1));
            report.setOppositeUnit("%");
        }
        float[] value;

        if(measuredData.isManData()){//男性
            // At weight 60 a man gets bounds from 1.8, passed through adjustLowerLimit, to 3.0; a
            // woman gets 1.5 to 2.4.
            value = new float[]{adjustLowerLimit((float) (measuredData.getWeight() * 0.03)), (float) (measuredData.getWeight() * 0.05)};
        }else{
            value = new float[]{adjustLowerLimit((float) (measuredData.getWeight() * 0.025)), (float) (measuredData.getWeight() * 0.04)};
        }
        applyStandards(report, value,  new int[]{1, 0}, percent, 1);
        report.setTextInfo(this.context.getResources().getString(com.tormenix.app.R.string.AnalysisReportViewController_standand_bone));
        return report;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(com.tormenix.app.R.string.scale_below_average),
                context.getResources().getString(com.tormenix.app.R.string.scale_target_average),
                context.getResources().getString(com.tormenix.app.R.string.scale_above_average)};
    }


    @Override
    public int getBarDrawable() {
        return com.tormenix.app.R.drawable.bar_bone;
    }


}
