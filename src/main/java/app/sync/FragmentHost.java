package app.sync;

import android.content.Context;
import android.content.Intent;

/**
 * The screen that hosts the main presenters (MainActivity): gives them a context, opens pages for
 * them and shows the red dot on the "mine" tab.
 */
public interface FragmentHost {

    Context getContext();

    /**
     * Opens the page the intent names (by default from the host's context).
     */
    default void startPage(Intent intent) {
        getContext().startActivity(intent);
    }

    /**
     * Shows or hides the red dot on the "mine" tab.
     */
    void setMineRedDot(boolean show);
}
