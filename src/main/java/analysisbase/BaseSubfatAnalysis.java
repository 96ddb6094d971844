package analysisbase;

import android.content.Context;

/**
 * Base of the subcutaneous fat analyses (pridabex.SubfatAnalysis gives the icon, name, bar, text
 * and type); an analysis may take its report mode from the user's preferences.
 */
public abstract class BaseSubfatAnalysis extends BaseAnalysis {

    public BaseSubfatAnalysis(Context context) {
        super(context);
    }

    /** The report mode the entry is built for; 0, the default mode, unless the analysis reads one. */
    public int getModeFlag() {
        return 0;
    }
}
