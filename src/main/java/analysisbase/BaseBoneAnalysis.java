package analysisbase;

import android.content.Context;

import com.tormenix.app.R;

import numbers.NumberUtils;
import settings.UnitSettings;

/**
 * Base of the first-set bone analyses (brarovan.BoneAnalysis: bone mass; brarovan.BoneRatioAnalysis:
 * bone share, which gives its own icon, name and type). The defaults are those of the bone mass
 * entry (the icon, name, text and type 10 of report.BoneItem).
 */
public abstract class BaseBoneAnalysis extends BaseAnalysis {

    public BaseBoneAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getType() {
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

    /**
     * A bone mass limit rounded as the shown bone mass is: with fine rounding a value whose
     * two-decimal form prints a trailing 0 goes through roundFloat, any other keeps two decimals
     * (the rule brarovan.WeightAnalysis applies to its bounds).
     */
    protected float toDisplayUnit(float value) {
        float rounded = NumberUtils.toRoundedFloat(value);
        if (UnitSettings.INSTANCE.needsFineRounding(this.context) && String.valueOf(rounded).endsWith("0")) {
            return NumberUtils.roundFloat(value);
        }
        return rounded;
    }
}
