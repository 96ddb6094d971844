/*
 * Grades the subfat percentage against gender-specific bounds through applyRange in the base
 * class, using low, qualified and high level names. Men use 8.6 and 16.7, and everyone else uses
 * 18.5 and 26.7. The same reading can therefore land in different segments: 17.0 is above the
 * men's upper bound but below the other lower bound.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;


public class SubfatItem extends ResultReportItem {

    public SubfatItem(Context context) {
        super(context);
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
    public ReportItemData createResult(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData result = new ReportItemData(measuredData);
        result.setUnit("%");
        result.setValue(measuredData.getSubfat());
        // isManData selects the pair. Both pairs are ascending, lower bound first, in the same
        // form HeartIndexItem passes its bounds.
        float[] values = measuredData.isManData() ? new float[]{8.6f, 16.7f} : new float[]{18.5f, 26.7f};
        int[] levels = new int[]{1, 0};
        // The levels array and the final argument 1 are the same as in HeartIndexItem, so the two
        // items are graded alike apart from their bounds.
        this.applyRange(result, values, levels, measuredData.getSubfat(), 1);
        // Unlike HeartIndexItem, the text is one fixed string whatever level the value gets.
        result.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_subfat));
        return result;
    }

    @Override
    public int getBarIconRes() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_subfat;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.SUBFAT;
    }

    @Override
    public int getTitleRes() {
        return R.string.subfat;
    }

    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_subfat;
    }

    @Override
    public int getTypeId() {
        return 5;
    }

}
