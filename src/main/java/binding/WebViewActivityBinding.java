/*
 * Wraps the web_view_activity layout, whose LinearLayout root must hold a WebView with ID webView.
 * bind keeps the root under both root and rootLayout, and throws a NullPointerException naming the
 * ID if the WebView is absent.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tormenix.app.R;

public final class WebViewActivityBinding implements ViewBinding {

    /**
     * Same object as root, since bind passes the cast root view for both.
     */
    public final LinearLayout rootLayout;

    public final WebView webView;

    private WebViewActivityBinding(LinearLayout rootView,
            LinearLayout rootLayout, WebView webView) {
        this.root = rootView;
        this.rootLayout = rootLayout;
        this.webView = webView;
    }

    private final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static WebViewActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.web_view_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewActivityBinding bind(View rootView) {
        int id;
        missingId: {
            // Cast before the lookup, so a root that isn't a LinearLayout fails with
            // ClassCastException before the WebView is searched for.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when webView was found.
            return new WebViewActivityBinding(rootLayout, rootLayout, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
