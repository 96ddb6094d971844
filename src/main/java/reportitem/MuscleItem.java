/*
 * Builds the muscle-percentage entry of the body report. createValue takes the measured muscle
 * share and grades it against two bounds that depend on sex. The three level names from
 * getLevelNames, low, qualified and high, follow the order of those bounds.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;

public class MuscleItem extends ReportItem {
    public MuscleItem(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createValue(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportValue = new ReportItemData(measuredDataModel);
        reportValue.setUnit("%");
        reportValue.setValue(measuredDataModel.getMuscle());
        // Men get bounds of 49 and 59 percent, and everyone else gets 40 and 50. A 45% reading is
        // therefore between the bounds for a woman but under the lower bound for a man.
        applyRanges(reportValue, measuredDataModel.isManData() ? new float[]{49.0f, 59.0f} : new float[]{40.0f, 50.0f}, new int[]{1, 0}, measuredDataModel.getMuscle(), 1);
        reportValue.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_muscle));
        return reportValue;
    }

    @Override
    public String[] getLevelNames() {
        // Three names are returned for the two bounds passed to applyRanges in createValue.
        return new String[]{this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_muscle;
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.MUSCLE;
    }

    @Override
    public int getTitleRes() {
        return R.string.muscle;
    }

    @Override
    public int getStandardTitleRes() {
        return R.string.AnalysisReportViewController_standand_muscle;
    }

    @Override
    public int getOrder() {
        return 8;
    }
}
