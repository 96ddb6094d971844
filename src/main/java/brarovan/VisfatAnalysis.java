/*
 * Grades visceral fat as a plain level: analyze marks the item with value type 1, stores the
 * reading and grades it through the inherited applyRanges rather than applyLevels.
 */
package brarovan;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseAnalysis;

import report.ReportItemData;

public class VisfatAnalysis extends BaseAnalysis {
    public VisfatAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_2;
    }

    @Override
    public String[] getLevelTexts() {
        // There is no low band here, because the first text is qualified, so the lowest range
        // counts as meeting the standard.
        return new String[]{this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_hight), this.context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        item.setValueType(1);
        item.setValue(measuredDataModel.getVisfat());
        item.setValueType(1);
        // Limits 9 and 14 split readings into three bands that match the three texts, so a reading
        // of 12 lands in the middle one.
        applyRanges(item, new float[]{9.0f, 14.0f}, measuredDataModel.getVisfat(), 0);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_visfat));
        return item;
    }
}
