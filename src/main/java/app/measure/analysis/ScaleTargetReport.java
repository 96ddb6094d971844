/*
 * Supplies three localised level names, low, normal and high, for the inherited target indicator;
 * everything else comes from TargetIndicator without any override here.
 */
package app.measure.analysis;

import android.content.Context;

import indicator.TargetIndicator;

public class ScaleTargetReport extends TargetIndicator {
    public ScaleTargetReport(Context context) {
        super(context);
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(com.tormenix.app.R.string.scale_target_low),
                context.getResources().getString(com.tormenix.app.R.string.normality),
                context.getResources().getString(com.tormenix.app.R.string.scale_target_hight)};
    }



}
