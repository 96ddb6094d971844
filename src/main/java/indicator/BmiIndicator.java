package indicator;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the second-set BMI report (app.measure.analysis.BmiReport): the icon, name, text and type 3 of the BMI entry.
 */
public abstract class BmiIndicator extends BaseIndicator {

    public BmiIndicator(Context context) {
        super(context);
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.BMI;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bmi;
    }

    @Override
    public int getNameRes() {
        return R.string.bmi;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_bmi;
    }
}
