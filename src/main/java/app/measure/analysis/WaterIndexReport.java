/*
 * Builds the body water entry of an analysis report as a percent, using fixed sex-dependent
 * bounds, three localised level names and the water bar drawable.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.WaterIndicator;

import report.ReportItemData;

public class WaterIndexReport extends WaterIndicator {
    public WaterIndexReport(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData report = new ReportItemData(measuredData);
        report.setUnit("%");
        report.setValue(measuredData.getWater());
        // Men are judged against 50% to 65% and women against 45% to 60%, so a woman at 62% is
        // above the upper bound.
        float[] standValue = measuredData.isManData() ? new float[]{50.0f, 65.0f} : new float[]{45.0f, 60.0f};
        applyStandards(report, standValue, new int[]{1, 0}, measuredData.getWater(), 1);
        // Runs after applyStandards, so it reads the index that call left. The override flag is
        // set for every index above 0, that is, any level but the first.
        report.setStandOverride(report.getStandIndex() > 0);
        report.setTextInfo(this.context.getResources().getString(com.tormenix.app.R.string.AnalysisReportViewController_standand_water));
        return report;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(com.tormenix.app.R.string.scale_target_low),
                context.getResources().getString(com.tormenix.app.R.string.normality),
                context.getResources().getString(com.tormenix.app.R.string.scale_target_hight)};
    }

    @Override
    public int getBarDrawable() {
        return com.tormenix.app.R.drawable.bar_water;
    }


}
