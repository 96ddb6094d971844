/*
 * Inflates activity_sync_guide or wraps an existing instance, resolving a title, a RecyclerView
 * and a back button under a LinearLayout root. getRoot hands out the root, and the public fields
 * expose the three children. All lookup and validation happen in bind, which both inflate
 * overloads call.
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
import androidx.recyclerview.widget.RecyclerView;
import com.tormenix.app.R;

/**
 * Binding for activity_sync_guide, the screen after login that offers the health apps to sync
 * measurements with (SyncMeasureGuideActivity).
 */
public final class ActivitySyncGuideBinding implements ViewBinding {

    private final LinearLayout root;

    public final TextView titleTv;
    /**
     * Bound as the androidx RecyclerView; a view of another class under this ID fails the cast in
     * bind.
     */
    public final RecyclerView recyclerView;
    public final Button backButton;

    private ActivitySyncGuideBinding(LinearLayout root, TextView titleTv, RecyclerView recyclerView, Button backButton) {
        this.root = root;
        this.titleTv = titleTv;
        this.recyclerView = recyclerView;
        this.backButton = backButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivitySyncGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is consulted only for layout params unless attachToParent is true; in that case the
     * root is added to it, and it must not be null.
     */
    public static ActivitySyncGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_sync_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivitySyncGuideBinding bind(View rootView) {
        int id;
        missingId: {
            // Checks run title, then list, then button; if both the list and the button are
            // missing, only recyclerView is named.
            id = R.id.titleTv;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.backButton;
            Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            // Reached only when all three lookups returned non-null views.
            return new ActivitySyncGuideBinding((LinearLayout) rootView, titleTv, recyclerView, backButton);
        }
        // Turns the numeric ID into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
