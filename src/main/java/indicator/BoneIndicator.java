package indicator;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the second-set bone reports (app.measure.analysis.BoneMassReport; BoneRatioReport gives its own icon, name and type): the bone entry's defaults and the bone helpers.
 */
public abstract class BoneIndicator extends BaseIndicator {

    public BoneIndicator(Context context) {
        super(context);
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.BONE;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bone;
    }

    @Override
    public int getNameRes() {
        return R.string.bone;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_bone;
    }

    /** The part as a percentage of the weight, to one decimal (3.0 of 60 gives 5.0). */
    protected float toWeightPercent(float part, float weight) {
        return numbers.NumberUtils.round((part / weight) * 100.0f);
    }

    /** The lower bone mass limit, to two decimals (as the sibling items round their bounds). */
    protected float adjustLowerLimit(float limit) {
        return numbers.NumberUtils.toRoundedFloat((double) limit);
    }
}
