/*
 * Inflates single_webview_activity or wraps an existing instance and resolves its one WebView;
 * bind throws if that view is absent.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.tormenix.app.R;

/**
 * Binding for single_webview_activity: one WebView showing the terms or the privacy policy.
 */
public final class ActivitySingleWebviewBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Checked in bind, so a constructed binding never holds null here.
     */
    public final WebView webView;

    private ActivitySingleWebviewBinding(LinearLayout root, WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivitySingleWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build LayoutParams for the root; the root is added to
     * parent only after inflation, and that needs a non-null parent.
     */
    public static ActivitySingleWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_webview_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivitySingleWebviewBinding bind(View rootView) {
        int id;
        missingId: {
            // With only one required view, any failure here reports the webView ID.
            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // The root must be a LinearLayout; otherwise the cast throws ClassCastException
            // instead of the NullPointerException below.
            return new ActivitySingleWebviewBinding((LinearLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
