package reportbase;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the new-UI skeletal muscle entry (reportitem.SinewItem gives its name, bar and level
 * names): the icon, standard text and type 9 of the skeletal muscle entry
 * (report.SkeletalMuscleReportItem has the same).
 */
public abstract class SinewReportItem extends BodyReportItem {

    public SinewReportItem(Context context) {
        super(context);
    }

    @Override
    public int iconDrawable() {
        return R.drawable.report_skeletal_muscle;
    }

    @Override
    public int standardTextRes() {
        return R.string.AnalysisReportViewController_standand_sinew;
    }

    @Override
    public int reportType() {
        return indextype.IndexType.SKELETAL_MUSCLE;
    }
}
