package binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Binding of activity_ble_detection_result (BleDetectionResultActivity names it as its binding
 * type; the screen finds its views by id itself).
 */
public final class ActivityBleDetectionResultBinding {
    private final LinearLayout rootView;

    private ActivityBleDetectionResultBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBleDetectionResultBinding bind(View rootView) {
        return new ActivityBleDetectionResultBinding((LinearLayout) rootView);
    }
}
