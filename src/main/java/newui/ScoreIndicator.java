package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import report.ReportItemData;

/**
 * The health score entry that ends every new-UI report (report.MeasureReport): the measurement's
 * score as a whole number, without a level bar. It has no body index type of its own (-1).
 */
public class ScoreIndicator implements IndicatorSpec {

    /** The entry's type: not a body index (indextype.IndexType has no score). */
    public static final int TYPE = -1;

    protected Context context;

    public ScoreIndicator(Context context) {
        this.context = context;
    }

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData item = new ReportItemData(measuredData);
        item.setUserNewUi(deviceInfo.useNewUI());
        item.setType(TYPE);
        item.setValueType(1);
        item.setValue(measuredData.getScore());
        item.setScore(measuredData.getScore());
        return item;
    }

    @Override
    public String getName() {
        return context.getString(getNameRes());
    }

    @Override
    public int getNameRes() {
        return R.string.report_health_score;
    }

    @Override
    public int getLogoResId() {
        return 0;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String[] getLevelNames() {
        return null;
    }
}
