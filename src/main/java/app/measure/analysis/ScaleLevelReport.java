/*
 * Supplies three localised level names, low, normal and high, for the inherited level indicator;
 * everything else is inherited from LevelIndicator unchanged.
 */
package app.measure.analysis;

import android.content.Context;

import indicator.LevelIndicator;

public class ScaleLevelReport extends LevelIndicator {
    public ScaleLevelReport(Context context) {
        super(context);
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(com.tormenix.app.R.string.scale_target_low),
                context.getResources().getString(com.tormenix.app.R.string.normality),
                context.getResources().getString(com.tormenix.app.R.string.scale_target_hight)};
    }



}
