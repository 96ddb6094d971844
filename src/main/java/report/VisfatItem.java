/*
 * Describes the visfat entry of a result report through display metadata alone: icon, title,
 * standard text, record type and type id 6. Result building and level names come from
 * ResultReportItem.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;

public class VisfatItem extends ResultReportItem {


    public VisfatItem(Context context) {
        super(context);
    }


    @Override
    public int getIconRes() {
        return R.drawable.report_visfat;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.VISFAT;
    }

    @Override
    public int getTitleRes() {
        return R.string.visfat;
    }


    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_visfat;
    }

    @Override
    public int getTypeId() {
        return 6;
    }
}
