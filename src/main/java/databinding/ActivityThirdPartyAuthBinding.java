/*
 * Inflates activity_third_party_auth or wraps an existing instance, resolving two ImageViews and a
 * back control under a LinearLayout root. bind stops at the first missing view and throws. Both
 * inflate overloads delegate to bind.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.tormenix.app.R;

/**
 * Binding for activity_third_party_auth: the close button, the user's avatar and the button that
 * authorizes and goes back to the calling app.
 */
public final class ActivityThirdPartyAuthBinding implements ViewBinding {

    private final LinearLayout root;

    public final ImageView closeButton;

    public final ImageView avatarView;

    /**
     * Typed as a plain View, so any widget class under this ID satisfies the binding.
     */
    public final View backButton;

    /**
     * Private; the argument order in bind must match these parameters, because closeButton and
     * avatarView share a type.
     */
    private ActivityThirdPartyAuthBinding(LinearLayout root, ImageView closeButton, ImageView avatarView, View backButton) {
        this.root = root;
        this.closeButton = closeButton;
        this.avatarView = avatarView;
        this.backButton = backButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityThirdPartyAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then calls addView by hand; a null parent with
     * attachToParent true throws NullPointerException.
     */
    public static ActivityThirdPartyAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_third_party_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityThirdPartyAuthBinding bind(View rootView) {
        int id;
        missingId: {
            // The close and avatar lookups are cast to ImageView, so a different widget under
            // either ID throws ClassCastException.
            id = R.id.closeButton;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.avatarView;
            ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }
            id = R.id.backButton;
            // No cast here, so only the presence of the ID is checked.
            View backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            return new ActivityThirdPartyAuthBinding((LinearLayout) rootView, closeButton, avatarView, backButton);
        }
        // A missing avatarView, for example, passes the first check and is reported as
        // ":id/avatarView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
