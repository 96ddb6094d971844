package indicator;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the second-set weight report (app.measure.analysis.WeightIndexReport): the icon, name, text and type 2 of the weight entry.
 */
public abstract class WeightIndicator extends BaseIndicator {

    public WeightIndicator(Context context) {
        super(context);
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.WEIGHT;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_weight;
    }

    @Override
    public int getNameRes() {
        return R.string.weight;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_weight;
    }
}
