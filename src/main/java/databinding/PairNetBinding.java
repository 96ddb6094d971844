/*
 * Keeps typed references to the five views of the Wi-Fi sending screen: a loading ring, two
 * layouts and two buttons, under a LinearLayout root. inflate builds the tree from the layout
 * resource and passes it to bind. bind looks up the IDs in a fixed order and either returns a
 * fully populated instance or throws for the first ID it cannot find.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.tormenix.app.wifidevice.widget.LVCircularRing;
import com.tormenix.app.R;

/**
 * Binding for pair_net_activity, the screen that sends the Wi-Fi settings to the scale (PairNetActivity).
 */
public final class PairNetBinding implements ViewBinding {

    /**
     * Top view of the tree. bind's cast requires the layout's top view to be a LinearLayout.
     */
    private final LinearLayout root;

    /**
     * Each field is final and non-null once bind returns.
     */
    public final LVCircularRing loadingView;
    public final LinearLayout failedLayout;
    public final LinearLayout hintLayout;
    public final Button passwordButton;
    public final Button retryButton;

    private PairNetBinding(LinearLayout root, LVCircularRing loadingView, LinearLayout failedLayout, LinearLayout hintLayout, Button passwordButton, Button retryButton) {
        this.root = root;
        this.loadingView = loadingView;
        this.failedLayout = failedLayout;
        this.hintLayout = hintLayout;
        this.passwordButton = passwordButton;
        this.retryButton = retryButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PairNetBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    public static PairNetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so that the add is done only here and only when asked. A null
        // parent combined with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.pair_net_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static PairNetBinding bind(View rootView) {
        int id;
        // Any failed lookup breaks out to the shared throw below, with id still set to the ID that
        // was being looked up.
        missingId: {
            id = R.id.loading_view;
            // A view under loading_view that is not an LVCircularRing fails this cast with
            // ClassCastException rather than the missing-view exception.
            LVCircularRing loadingView = (LVCircularRing) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.failed_layout;
            LinearLayout failedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (failedLayout == null) {
                break missingId;
            }
            id = R.id.hint_layout;
            LinearLayout hintLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (hintLayout == null) {
                break missingId;
            }
            id = R.id.password_button;
            Button passwordButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (passwordButton == null) {
                break missingId;
            }
            id = R.id.retry_button;
            Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            // Reached only when all five views were found. Checks run in field order, so with
            // failed_layout and retry_button both absent, failed_layout is named.
            return new PairNetBinding((LinearLayout) rootView, loadingView, failedLayout, hintLayout, passwordButton, retryButton);
        }
        // getResourceName renders the failed ID as package:type/name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
