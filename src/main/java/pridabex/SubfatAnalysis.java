/*
 * Grades the subfat percentage with limits that depend on sex, and supplies the item's identity
 * for the report: type 5, icon, name, bar and standard text, plus a mode flag read from the stored
 * user preferences.
 */
package pridabex;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import analysisbase.BaseSubfatAnalysis;

import report.ReportItemData;

import userdata.UserPreferences;

public class SubfatAnalysis extends BaseSubfatAnalysis {
    public SubfatAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_subfat;
    }

    @Override
    public int getNameRes() {
        return R.string.subfat;
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_subfat;
    }

    @Override
    public int getModeFlag() {
        // Nothing is cached here, so a change to the report mode shows on the next call.
        return UserPreferences.INSTANCE.getReportMode();
    }

    @Override
    public String[] getLevelTexts() {
        return new String[]{this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.scale_target_standard), this.context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData item = new ReportItemData(measuredDataModel);
        item.setUnit("%");
        item.setValue(measuredDataModel.getSubfat());
        // The new-UI setting comes from the device, not from the measurement.
        item.setUserNewUi(deviceInfoModel.useNewUI());
        // Men use 8.6 and 16.7 and women use 18.5 and 26.7, so a man at 12.0 falls in the middle
        // of the three bands.
        float[] ranges = measuredDataModel.isManData() ? new float[]{8.6f, 16.7f} : new float[]{18.5f, 26.7f};
        int[] levelFlags = {1, 0};
        applyLevels(item, ranges, levelFlags, measuredDataModel.getSubfat(), 1);
        // Uses the same string that getStandardTextRes returns.
        item.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_subfat));
        return item;
    }
}
