/*
 * Grades body fat percentage against limits that depend on sex: analyze stores the value with a %
 * unit, picks three ascending limits from isManData and passes them with one flag per limit to the
 * inherited applyLevels, whose four bands match the four texts of getLevelTexts.
 */
package brarovan;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseAnalysis;

import report.ReportItemData;

public class BodyfatAnalysis extends BaseAnalysis {
    public BodyfatAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar4;
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_hight), this.context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        item.setUnit("%");
        item.setValue(measuredDataModel.getBodyfat());
        // Women's limits sit 10 points above men's, so a man at 23% falls between 21 and 26, while
        // a woman at 23% falls between 21 and 31.
        float[] ranges = measuredDataModel.isManData() ? new float[]{11.0f, 21.0f, 26.0f} : new float[]{21.0f, 31.0f, 36.0f};
        // Holds one flag per limit, so it must keep the same length as ranges.
        int[] levelFlags = {1, 0, 0};
        applyLevels(item, ranges, levelFlags, measuredDataModel.getBodyfat(), 1);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyfat));
        return item;
    }
}
