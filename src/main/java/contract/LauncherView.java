package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.sync.FragmentHost;

/**
 * The launcher screen as its presenter sees it: a context and a way to open the next page.
 */
public interface LauncherView extends FragmentHost {

    /**
     * Opens the page and closes the launcher, so Back from that page leaves the app.
     */
    @Override
    default void startPage(Intent intent) {
        Context context = getContext();
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The launcher has no tabs. */
    @Override
    default void setMineRedDot(boolean show) {
    }
}
