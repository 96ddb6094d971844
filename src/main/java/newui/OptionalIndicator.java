package newui;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import report.ReportItemData;

/**
 * The optional entry a new-UI report ends with when it is asked to show the optional score
 * (report.MeasureReport, showOptionalScore; no caller of the first commit asks for it). What the
 * entry holds is not in the first commit, so it adds no entry (create gives null, which the report
 * skips).
 */
public class OptionalIndicator implements IndicatorSpec {

    protected Context context;

    public OptionalIndicator(Context context) {
        this.context = context;
    }

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getNameRes() {
        return 0;
    }

    @Override
    public int getLogoResId() {
        return 0;
    }

    @Override
    public int getType() {
        return ScoreIndicator.TYPE;
    }

    @Override
    public String[] getLevelNames() {
        return null;
    }
}
