/*
 * Keeps typed references to the subscription screen's content layout, switch and bottom layout
 * under a LinearLayout root. inflate builds the tree from the layout resource and passes it to
 * bind. bind checks each ID in turn and throws at the first miss, so an instance it returns has
 * all three fields set.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

/**
 * Binding for activity_subscription: the subscription switch (SubscriptionActivity).
 */
public final class SubscriptionActivityBinding implements ViewBinding {

    /**
     * Top view of the tree. bind's cast makes a non-LinearLayout top view fail with
     * ClassCastException.
     */
    private final LinearLayout root;

    public final LinearLayout contentLayout;
    public final XSwitchButton switchButton;
    public final LinearLayout bottomView;

    private SubscriptionActivityBinding(LinearLayout root, LinearLayout contentLayout, XSwitchButton switchButton, LinearLayout bottomView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.switchButton = switchButton;
        this.bottomView = bottomView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SubscriptionActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not resolved into layout params.
        return inflate(inflater, null, false);
    }

    public static SubscriptionActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds the root only when asked. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SubscriptionActivityBinding bind(View rootView) {
        // Lookups run in the order contentLayout, switchButton, bottomView, each checked at once,
        // so the message names the first of these that is absent.
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contentLayout);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentLayout));
        }
        XSwitchButton switchButton = (XSwitchButton) ViewBindings.findChildViewById(rootView, R.id.switchButton);
        if (switchButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switchButton));
        }
        LinearLayout bottomView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottomView);
        if (bottomView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomView));
        }
        // Reached only when all three views were found with the cast types.
        return new SubscriptionActivityBinding((LinearLayout) rootView, contentLayout, switchButton, bottomView);
    }
}
