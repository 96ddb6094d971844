package manager;

import android.app.Activity;

import com.yolanda.health.qnbaselibrary.utils.quataza0Ofitindexfitindexo_2;

/** The app's activities: the one the user sees now. */
public final class AppManager {

    private AppManager() {
    }

    /** The activity currently visible (resumed most recently and not paused since); null when none is. */
    public static Activity currentActivity() {
        return quataza0Ofitindexfitindexo_2.quataza0Ofitindexfitindexo();
    }
}
