package indicator;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the second-set water report (app.measure.analysis.WaterIndexReport): the icon, name, text and type 7 of the water entry.
 */
public abstract class WaterIndicator extends BaseIndicator {

    public WaterIndicator(Context context) {
        super(context);
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.WATER;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_water;
    }

    @Override
    public int getNameRes() {
        return R.string.water;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_water;
    }
}
