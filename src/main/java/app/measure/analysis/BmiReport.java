/*
 * Builds the BMI entry of an analysis report. The measured BMI is the value, and three fixed
 * thresholds, four localised level names and the shared BMI/weight bar drawable are supplied
 * alongside it.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.BmiIndicator;

import report.ReportItemData;

public class BmiReport extends BmiIndicator {
    public BmiReport(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {

        ReportItemData report = new ReportItemData(measuredData);
        report.setValue(measuredData.getBmi());
        report.setStandIndex(1);
        // The thresholds 18.5, 25 and 30 sit between the four names from getLevelNames, so a BMI
        // of 22 lies between the first two cut points, the normal range. The stand index is set to
        // 1 before this call.
        applyStandards(report, new float[]{18.5f, 25.0f, 30.0f}, new int[]{1, 1, 1}, measuredData.getBmi(), 1);
        report.setTextInfo(this.context.getResources().getString(com.tormenix.app.R.string.AnalysisReportViewController_standand_bmi));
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
    public int getBarDrawable() {
        return com.tormenix.app.R.drawable.bar_bmi_weight;
    }


}
