/*
 * Supplies the age scale's two labels, younger then older, read from resources through the
 * inherited mContext; all other behavior comes from BaseAgeAnalysis.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.R;

import metrics.BaseAgeAnalysis;

public class AgeAnalysis extends BaseAgeAnalysis {
    public AgeAnalysis(Context context) {
        super(context);
    }

    @Override
    public String[] getLabels() {
        return new String[]{mContext.getResources().getString(R.string.scale_target_younger),
                mContext.getResources().getString(R.string.scale_target_older)};
    }
}
