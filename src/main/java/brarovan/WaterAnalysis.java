/*
 * Grades body water percentage with limits that depend on sex, then uses the resulting level to
 * decide whether setStandOverride marks the item.
 */
package brarovan;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseAnalysis;

import report.ReportItemData;

public class WaterAnalysis extends BaseAnalysis {
    public WaterAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_3;
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.report_skeleta_muscle_inadequate), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_enough)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        item.setUnit("%");
        item.setValue(measuredDataModel.getWater());
        // Men use 55 and 65 and women use 45 and 60, so a woman at 50 lies between her two limits.
        float[] ranges = measuredDataModel.isManData() ? new float[]{55.0f, 65.0f} : new float[]{45.0f, 60.0f};
        applyLevels(item, ranges, new int[]{1, 0}, measuredDataModel.getWater(), 1);
        // Must follow applyLevels, because applyLevels sets the level read here; any level above 0
        // turns the override on.
        item.setStandOverride(item.getLevel() > 0);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_water));
        return item;
    }
}
