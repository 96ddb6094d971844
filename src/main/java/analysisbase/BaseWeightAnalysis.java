package analysisbase;

import android.content.Context;

import com.tormenix.app.R;

import report.WeightItem;

/**
 * Base of the first-set weight analysis (brarovan.WeightAnalysis): the weight entry's icon, name and
 * type, and the standard weight its bounds scale (also used by pridabex.SkeletalMuscleAnalysis).
 */
public abstract class BaseWeightAnalysis extends BaseAnalysis {

    public BaseWeightAnalysis(Context context) {
        super(context);
    }

    /** The standard weight for a gender and height in cm (report.WeightItem.calcIdealWeight). */
    public static float standardWeight(int gender, float height) {
        return WeightItem.calcIdealWeight(gender, height);
    }

    /** The standard weight scaled by a factor, e.g. 60 at 0.9 gives 54. */
    protected float scaledWeight(float standardWeight, float factor) {
        return standardWeight * factor;
    }

    @Override
    public int getType() {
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
}
