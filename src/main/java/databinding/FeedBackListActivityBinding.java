/*
 * Wraps feed_back_list_activity, a FrameLayout holding one RecyclerView. The inflate overloads
 * load the layout and pass the root to bind, which finds the list and builds the holder. The
 * adapter and layout manager are not set here and must be set by the caller on recyclerView.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.tormenix.app.R;

/**
 * Binding for feed_back_list_activity: the list of feedback sent (FeedBackListActivity).
 */
public final class FeedBackListActivityBinding implements ViewBinding {

    private final FrameLayout root;

    public final RecyclerView recyclerView;

    private FeedBackListActivityBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FeedBackListActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedBackListActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root matching layout params. The attaching
        // happens in addView, which requires parent to be non-null when the flag is true.
        View root = inflater.inflate(R.layout.feed_back_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FeedBackListActivityBinding bind(View rootView) {
        // findChildViewById searches only below the root, so the list cannot be the root view
        // itself. A view of another type under this ID fails the cast.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recyclerView));
        }
        return new FeedBackListActivityBinding((FrameLayout) rootView, recyclerView);
    }
}
