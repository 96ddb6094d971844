package base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The title bar's back action: hides the soft keyboard and closes the screen. It is a click
 * listener (for the back button) and a Runnable (for {@link BackClickListener}).
 */
public class TitleBarBackAction implements View.OnClickListener, Runnable {

    private final Activity activity;

    public TitleBarBackAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        run();
    }
}
