package merge;

import android.content.Context;

/**
 * Merges measurement data from several sources. init binds it to the application context.
 */
public final class DataMergeManager {

    private static final DataMergeManager INSTANCE = new DataMergeManager();

    private volatile Context context;

    private DataMergeManager() {
    }

    public static DataMergeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
