package base;

import android.view.View;

/** A click listener that runs an action (the title bar back button's, e.g. {@link TitleBarBackAction}). */
public class BackClickListener implements View.OnClickListener {

    private final Runnable action;

    public BackClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action != null) {
            action.run();
        }
    }
}
