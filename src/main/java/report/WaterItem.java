/*
 * Describes the water entry of a result report through display metadata alone: icon, title,
 * standard text, record type and type id 7. Result building and level names come from
 * ResultReportItem.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;

public class WaterItem extends ResultReportItem {


    public WaterItem(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_water;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.WATER;
    }

    @Override
    public int getTitleRes() {
        return R.string.water;
    }

    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_water;
    }

    @Override
    public int getTypeId() {
        return 7;
    }
}
