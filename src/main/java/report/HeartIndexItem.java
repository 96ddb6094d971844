/*
 * Grades the heart index against fixed bounds of 2.5 and 4.2 L/Min/M² and picks a low, standard or
 * high description. createResult passes the value, the bounds and the levels to applyRange in the
 * base class. It then indexes the three descriptions with the level that applyRange left on the
 * result, so that level must be 0, 1 or 2. isRangeStandard returns true for this item.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;


public class HeartIndexItem extends ResultReportItem {


    public HeartIndexItem(Context context) {
        super(context);
    }

    @Override
    public boolean isRangeStandard() {
        return true;
    }


    @Override
    public ReportItemData createResult(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData result = new ReportItemData(measuredData);
        result.setUnit("L/Min/M²");
        result.setValue(measuredData.getHeartIndex());

        // Two ascending bounds split the scale into three segments, matching the three level names
        // and the three descriptions: low, standard, high.
        float[] values = new float[]{2.5f, 4.2f};
        int[] levels = new int[]{1, 0};
        this.applyRange(result, values, levels, measuredData.getHeartIndex(), 1);
        String[] descriptions = new String[]{
                context.getResources().getString(R.string.calcHeartIndexLowDescription),
                context.getResources().getString(R.string.calcHeartIndexStandDescription),
                context.getResources().getString(R.string.calcHeartIndexHighDescription)
        };
        // A level outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
        result.setTextInfo(descriptions[result.getLevel()]);
        return result;
    }


    @Override
    public String[] getLevelNames() {
        String[] names = new String[]{
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight)

        };
        return names;
    }

    @Override
    public int getBarIconRes() {
        return R.drawable.bar3_1;
    }


    @Override
    public int getIconRes() {
        return R.drawable.report_heart_index;
    }


    @Override
    public int getTitleRes() {
        return R.string.calcHeartIndex;
    }


    @Override
    public int getStandardRes() {
        return R.string.calcHeartIndexStandDescription;
    }

    @Override
    public int getTypeId() {
        return 16;
    }
}
