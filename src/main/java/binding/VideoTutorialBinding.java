/*
 * Wraps the video tutorial screen. inflate builds R.layout.activity_video_tutorial and passes its
 * root to bind, which requires the title bar and then the web view, throwing for the first one
 * missing, before it creates the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for activity_video_tutorial: the title bar and the web view that plays the tutorial.
 */
public final class VideoTutorialBinding {

    /**
     * bind casts the root to LinearLayout, so the layout's root element must be one.
     */
    private final LinearLayout root;

    public final TitleBar titleBar;
    public final WebView webView;

    private VideoTutorialBinding(LinearLayout root, TitleBar titleBar, WebView webView) {
        this.root = root;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static VideoTutorialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated detached and added to parent only when attachToParent is true; parent
     * must then be non-null.
     */
    public static VideoTutorialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static VideoTutorialBinding bind(View rootView) {
        // View.findViewById checks the root itself and then all its descendants.
        TitleBar titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
        }
        WebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webView));
        }
        return new VideoTutorialBinding((LinearLayout) rootView, titleBar, webView);
    }
}
