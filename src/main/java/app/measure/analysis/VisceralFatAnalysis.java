/*
 * Builds the visceral fat report item. The value comes from getVisfat with value type 1, and three
 * fixed bounds, 6, 11 and 15, go to the inherited calculateRanges with standard index 1. The bar
 * drawable is the same for every value.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import metrics.BaseVisceralFatAnalysis;

import report.ReportItemData;

public class VisceralFatAnalysis extends BaseVisceralFatAnalysis {
    public VisceralFatAnalysis(Context context) {
        super(context);
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData result = new ReportItemData(measuredDataModel);
        result.setValueType(1);
        result.setValue(measuredDataModel.getVisfat());
        result.setValueType(1);
        // Three bounds split the scale into four bands, the same count as the four labels that
        // getLabels returns.
        calculateRanges(result, new float[]{6.0f, 11.0f, 15.0f}, new int[]{0, 0, 1}, measuredDataModel.getVisfat(), 1);
        result.setTextInfo(mContext.getResources().getString(R.string.AnalysisReportViewController_standand_visfat));
        return result;
    }

    @Override
    public String[] getLabels() {
        return new String[]{mContext.getResources().getString(R.string.scale_target_excellent), mContext.getResources().getString(R.string.scale_target_acceptable), mContext.getResources().getString(R.string.scale_target_hight), mContext.getResources().getString(R.string.scale_target_severely_high)};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar_visfat;
    }
}
