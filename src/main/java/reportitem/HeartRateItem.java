/*
 * Builds the heart-rate entry of the body report: the measured rate in bpm is placed into bands
 * with four fixed bounds. The level that applyRanges sets then selects one of five description
 * texts, which line up with the five level names from getLevelNames, ordered from too low to too
 * high.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;

public class HeartRateItem extends ReportItem {
    public HeartRateItem(Context context) {
        super(context);
    }

    @Override
    public boolean isIntegerValue() {
        return true;
    }

    @Override
    public ReportItemData createValue(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportValue = new ReportItemData(measuredDataModel);
        reportValue.setUnit("bpm");
        reportValue.setValue(measuredDataModel.getHeartRate());
        reportValue.setValueType(1);
        // The fixed bounds 40, 60, 100 and 160 bpm apply to every user; sex and height are not
        // consulted.
        applyRanges(reportValue, new float[]{40.0f, 60.0f, 100.0f, 160.0f}, new int[]{1, 1, 0, 0}, measuredDataModel.getHeartRate(), 2);
        // The array is indexed by getLevel, so the level must be 0 to 4. Any other level throws
        // ArrayIndexOutOfBoundsException before a value is returned.
        reportValue.setTextInfo(new String[]{this.context.getResources().getString(R.string.heartRateLowerDescription), this.context.getResources().getString(R.string.heartRateLowDescription), this.context.getResources().getString(R.string.heartRateStandDescription), this.context.getResources().getString(R.string.heartRateHighDescription), this.context.getResources().getString(R.string.heartRateHigherDescription)}[reportValue.getLevel()]);
        return reportValue;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{this.context.getResources().getString(R.string.tooLow), this.context.getResources().getString(R.string.scale_target_low), this.context.getResources().getString(R.string.normality), this.context.getResources().getString(R.string.scale_target_hight), this.context.getResources().getString(R.string.tooHigh)};
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar5;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_heart_rate;
    }

    @Override
    public int getTitleRes() {
        return R.string.heartRate;
    }

    @Override
    public int getStandardTitleRes() {
        return R.string.heartRate;
    }

    @Override
    public int getOrder() {
        return 15;
    }
}
