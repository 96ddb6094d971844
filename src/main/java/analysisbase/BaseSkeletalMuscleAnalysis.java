package analysisbase;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the skeletal muscle analyses (pridabex.SkeletalMuscleAnalysis, which gives its own type,
 * bar and name): the icon and standard text of the skeletal muscle share entry
 * (reportitem.SkeletalMuscleItem).
 */
public abstract class BaseSkeletalMuscleAnalysis extends BaseAnalysis {

    public BaseSkeletalMuscleAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_skeletal_muscle_ratio;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_sinew_percent;
    }
}
