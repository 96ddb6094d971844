/*
 * Binds privacy_policy_activity for PrivacyPolicyActivity: the WebView, the errorView layout, the
 * checkbox row with its image, and the register button. inflate inflates the layout and passes its
 * root to bind. bind resolves the five children in order inside one labeled block and either
 * returns a complete binding or throws.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.tormenix.app.R;

/**
 * Binding for privacy_policy_activity, the policy page with its agree-and-register footer (PrivacyPolicyActivity).
 */
public final class PrivacyPolicyBinding implements ViewBinding {

    /**
     * The root passed to bind. It is cast to LinearLayout once all five children are found.
     */
    private final LinearLayout root;

    public final WebView webView;
    public final LinearLayout errorView;
    public final LinearLayout checkboxLayout;
    public final ImageView checkbox;
    public final Button registerBtn;

    private PrivacyPolicyBinding(LinearLayout root, WebView webView, LinearLayout errorView, LinearLayout checkboxLayout, ImageView checkbox, Button registerBtn) {
        this.root = root;
        this.webView = webView;
        this.errorView = errorView;
        this.checkboxLayout = checkboxLayout;
        this.checkbox = checkbox;
        this.registerBtn = registerBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PrivacyPolicyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PrivacyPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind gets the layout's own root. When attachToParent is true
        // the root is added afterwards, and parent must not be null.
        View root = inflater.inflate(R.layout.privacy_policy_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static PrivacyPolicyBinding bind(View rootView) {
        // Set before each lookup, so after a break it names the view that was missing.
        int id;
        // Breaking out of this block skips the constructor, so the code after the block runs only
        // for a missing view.
        missingId: {
            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            id = R.id.errorView;
            LinearLayout errorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.checkboxLayout;
            LinearLayout checkboxLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (checkboxLayout == null) {
                break missingId;
            }
            id = R.id.checkbox;
            ImageView checkbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }
            id = R.id.registerBtn;
            Button registerBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerBtn == null) {
                break missingId;
            }
            // Reached only with all five views non-null. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new PrivacyPolicyBinding((LinearLayout) rootView, webView, errorView, checkboxLayout, checkbox, registerBtn);
        }
        // Example: a layout without checkbox leaves id equal to R.id.checkbox. The message names
        // that view, not checkboxLayout, which was found earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
