package reportbase;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the bone entries (reportitem.BoneItem: bone mass; reportitem.BonePercentItem: bone
 * share, which gives its own bar, name, text and type). The defaults are those of the bone mass
 * entry (report.BoneItem has the same icon, bar, name, text and type 10).
 */
public abstract class BoneReportItem extends BodyReportItem {

    public BoneReportItem(Context context) {
        super(context);
    }

    @Override
    public int barDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int iconDrawable() {
        return R.drawable.report_bone;
    }

    @Override
    public int nameRes() {
        return R.string.bone;
    }

    @Override
    public int standardTextRes() {
        return R.string.AnalysisReportViewController_standand_bone;
    }

    @Override
    public int reportType() {
        return indextype.IndexType.BONE;
    }
}
