/*
 * Describes the body fat entry of a result report through display metadata alone: icon, title,
 * standard text, record type and type id 4. It overrides no result-building method, so
 * createResult and the level names are whatever ResultReportItem provides.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;

public class BodyFatItem extends ResultReportItem {

    public BodyFatItem(Context context) {
        super(context);
    }


    @Override
    public int getIconRes() {
        return R.drawable.report_bodyfat;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.BODY_FAT;
    }


    @Override
    public int getTitleRes() {
        return R.string.bodyfat;
    }

    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_bodyfat;
    }

    @Override
    public int getTypeId() {
        return 4;
    }

}
