/*
 * Inflates activity_tourist_sync or wraps an existing instance and resolves its single
 * ProgressBar; inflate leaves all lookup and validation to bind.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.tormenix.app.R;

/**
 * Binding for activity_tourist_sync: the progress bar of moving a guest's data to the account.
 */
public final class ActivityTouristSyncBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Non-null on any constructed binding, since bind refuses to build one without it.
     */
    public final ProgressBar progressBar;

    private ActivityTouristSyncBinding(LinearLayout root, ProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityTouristSyncBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to parent only after inflation and only if attachToParent is true; that
     * case requires a non-null parent.
     */
    public static ActivityTouristSyncBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_tourist_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityTouristSyncBinding bind(View rootView) {
        int id;
        missingId: {
            // This is the only required child, so any failure names progressBar.
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new ActivityTouristSyncBinding((LinearLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
