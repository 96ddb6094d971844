package metrics;

import android.content.Context;

import com.tormenix.app.R;

/**
 * Base of the second-set visceral fat analysis (app.measure.analysis.VisceralFatAnalysis): the
 * icon, name and type 6 of the visceral fat entry.
 */
public abstract class BaseVisceralFatAnalysis extends BaseMetricAnalysis {

    public BaseVisceralFatAnalysis(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_visfat;
    }

    @Override
    public int getNameRes() {
        return R.string.visfat;
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.VISFAT;
    }
}
