/*
 * Supplies two localised level names, below average and above average, for the inherited average
 * indicator; all other behaviour comes from AverageIndicator.
 */
package app.measure.analysis;

import android.content.Context;

import indicator.AverageIndicator;

public class ScaleAverageReport extends AverageIndicator {
    public ScaleAverageReport(Context context) {
        super(context);
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(com.tormenix.app.R.string.scale_below_average),
                context.getResources().getString(com.tormenix.app.R.string.scale_above_average)};
    }



}
