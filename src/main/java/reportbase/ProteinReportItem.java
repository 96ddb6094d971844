package reportbase;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the new-UI protein entry (newui.ProteinNewIndicator gives its bar and level names): the
 * icon, name, standard text and type 11 of the protein entry (reportitem.ProteinItem has the same).
 */
public abstract class ProteinReportItem extends BodyReportItem {

    public ProteinReportItem(Context context) {
        super(context);
    }

    @Override
    public int iconDrawable() {
        return R.drawable.report_protein;
    }

    @Override
    public int nameRes() {
        return R.string.protein;
    }

    @Override
    public int standardTextRes() {
        return R.string.AnalysisReportViewController_standand_protein;
    }

    @Override
    public int reportType() {
        return indextype.IndexType.PROTEIN;
    }
}
