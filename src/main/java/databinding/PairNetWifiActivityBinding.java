/*
 * Keeps typed references to the seven views of a screen with a connecting state (progress wheel
 * and its text) and a failed state (hint, policy text and retry button), under a LinearLayout
 * root. inflate builds the tree from the layout resource and passes it to bind. bind checks each
 * ID in field order and builds the instance only when all are present, so callers can use every
 * field without null checks.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.wifidevice.wifiview.widget.ProgressWheel;
import com.tormenix.app.R;

/**
 * Binding for pair_net_wifi_activity, the screen that sends the Wi-Fi settings to the scale (PairNetWifiActivity).
 */
public final class PairNetWifiActivityBinding implements ViewBinding {

    /**
     * Top view of the tree. bind casts the given view to LinearLayout, so another root type fails
     * with ClassCastException.
     */
    private final LinearLayout root;

    /**
     * Fields are final and assigned once by the private constructor, which only bind calls.
     */
    public final LinearLayout connectingLayout;
    public final ProgressWheel progressBar;
    public final TextView progressText;
    public final LinearLayout failedLayout;
    public final LinearLayout failedHintView;
    public final TextView policyText;
    public final Button retryButton;

    private PairNetWifiActivityBinding(LinearLayout root, LinearLayout connectingLayout, ProgressWheel progressBar, TextView progressText, LinearLayout failedLayout, LinearLayout failedHintView, TextView policyText, Button retryButton) {
        this.root = root;
        this.connectingLayout = connectingLayout;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.failedLayout = failedLayout;
        this.failedHintView = failedHintView;
        this.policyText = policyText;
        this.retryButton = retryButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PairNetWifiActivityBinding inflate(LayoutInflater inflater) {
        // Passing no parent leaves the root's layout_* attributes unresolved until the root is
        // added to a parent.
        return inflate(inflater, null, false);
    }

    public static PairNetWifiActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds the root to the parent only when attachToParent is true.
        // In that case a null parent fails with NullPointerException at addView.
        View root = inflater.inflate(R.layout.pair_net_wifi_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static PairNetWifiActivityBinding bind(View rootView) {
        int id;
        // id is updated before each lookup. A break jumps past the return to the throw, which uses
        // the ID last assigned.
        missingId: {
            id = R.id.connecting_layout;
            LinearLayout connectingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (connectingLayout == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            // progress_bar must be a ProgressWheel. A view of another class with this ID fails the
            // cast with ClassCastException, not the missing-view exception.
            ProgressWheel progressBar = (ProgressWheel) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.progress_text;
            TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }
            id = R.id.failed_layout;
            LinearLayout failedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (failedLayout == null) {
                break missingId;
            }
            id = R.id.failed_hint_view;
            LinearLayout failedHintView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (failedHintView == null) {
                break missingId;
            }
            id = R.id.policy_text;
            TextView policyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }
            id = R.id.retry_button;
            Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            // Reached only with all seven views found. If only policy_text and retry_button are
            // missing, policy_text is the one reported, since it is checked first.
            return new PairNetWifiActivityBinding((LinearLayout) rootView, connectingLayout, progressBar, progressText, failedLayout, failedHintView, policyText, retryButton);
        }
        // The message carries the resource name of the first missing ID, not its numeric value.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
