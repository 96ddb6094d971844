package metrics;

import android.content.Context;
import android.graphics.Color;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;

/**
 * Base of the second-set body age analysis (app.measure.analysis.AgeAnalysis gives the labels
 * younger, older). The entry is the one report.BodyAgeItem builds: the body age against the
 * actual age, standard when it is not above it.
 */
public abstract class BaseAgeAnalysis extends BaseMetricAnalysis {

    public BaseAgeAnalysis(Context context) {
        super(context);
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData result = new ReportItemData(measuredDataModel);
        result.setValue(measuredDataModel.getBodyage());
        result.setValueType(1);
        result.setUnit("");
        result.setTextInfo(mContext.getResources().getString(R.string.AnalysisReportViewController_standand_bodyage));
        result.setStandOverride(measuredDataModel.getBodyage() <= measuredDataModel.calcAge());
        // The only boundary is the actual age: level 0 (younger) is the standard case.
        result.setBoundaries(new float[]{measuredDataModel.calcAge()});
        result.setLevelNames(getLabels());
        result.setBarResId(getBarResId());
        if (result.isStandard()) {
            result.setLevel(0);
            result.setPointerColor(Color.argb(255, 99, 201, 23));
        } else {
            result.setLevel(1);
            result.setPointerColor(Color.argb(255, 255, 192, 40));
        }
        return result;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar2_1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bodyage;
    }

    @Override
    public int getNameRes() {
        return R.string.bodyage;
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.BODY_AGE;
    }
}
