/*
 * Builds the bone entry as a percentage of body weight. The bone mass and both sex-dependent
 * bounds are converted with the same inherited toWeightPercent, so value and thresholds share one
 * scale. It reuses the bone bar drawable but has its own name, icon and type id.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.BoneIndicator;

import report.ReportItemData;

public class BoneRatioReport extends BoneIndicator {
    public boolean showPercent = false;
    public BoneRatioReport(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData report = new ReportItemData(measuredData);
        float value = toWeightPercent(measuredData.getBone(), measuredData.getWeight());
        report.setUnit("%");
        report.setValue(value);
        // Bounds start as masses, 3% to 5% of weight for men and 2.5% to 4% for women, with the
        // lower one passed through adjustLowerLimit, exactly as in the bone mass report.
        float[] standValue = (measuredData.isManData()) ? new float[]{adjustLowerLimit((float) (measuredData.getWeight() * 0.03)), (float) (measuredData.getWeight() * 0.05)} : new float[]{adjustLowerLimit((float) (measuredData.getWeight() * 0.025)), (float) (measuredData.getWeight() * 0.04)};
        int[] standColor = {1, 0};
        // The loop overwrites standValue in place, turning each mass bound into a percent by the
        // same conversion applied to the value above.
        for(int i=0;i<standValue.length;i++){
            float st = standValue[i];
            standValue[i] = toWeightPercent(st, measuredData.getWeight());
        }
        applyStandards(report, standValue, standColor, value, 1);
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
    public int getTypeId() {
        return 0x13;
    }

    @Override
    public int getBarDrawable() {
        return com.tormenix.app.R.drawable.bar_bone;
    }

    @Override
    public int getNameRes() {
        return com.tormenix.app.R.string.bone_percent;
    }

    @Override
    public int getIconRes() {
        return com.tormenix.app.R.drawable.report_bone_ratio;
    }


}
