package analysis;

import android.content.Context;

import report.BmrItem;

/**
 * The basal metabolic rate entry of the second indicator set (report.MeasureReport, old-UI scales).
 * The set has no BMR rule of its own in the first commit, so the entry is the first set's
 * (report.BmrItem: the value against the threshold of the user's gender and age).
 */
public class BmrAnalysis extends BmrItem {

    public BmrAnalysis(Context context) {
        super(context);
    }
}
