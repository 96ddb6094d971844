package metrics;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the second-set body fat analysis (app.measure.analysis.BodyFatAnalysis): the icon, name
 * and type 4 of the body fat entry.
 */
public abstract class BaseBodyFatAnalysis extends BaseMetricAnalysis {

    public BaseBodyFatAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bodyfat;
    }

    @Override
    public int getNameRes() {
        return R.string.bodyfat;
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.BODY_FAT;
    }
}
