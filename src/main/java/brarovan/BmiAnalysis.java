/*
 * Grades a measurement's BMI: analyze wraps the record in a ReportItemData, stores the BMI and
 * passes it to the inherited applyLevels with two limits, which pair with the three texts from
 * getLevelTexts, while getBarDrawable supplies the bar image.
 */
package brarovan;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseAnalysis;

import report.ReportItemData;

public class BmiAnalysis extends BaseAnalysis {
    public BmiAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        item.setValue(measuredDataModel.getBmi());
        // Index 1 lines up with the middle level text, the qualified one.
        item.setStandIndex(1);
        // A BMI of 22 lies between 18.5 and 25.0, so it falls in the middle band.
        applyLevels(item, new float[]{18.5f, 25.0f}, new int[]{1, 0}, measuredDataModel.getBmi(), 1);
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_bmi));
        return item;
    }
}
