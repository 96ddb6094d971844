/*
 * Exposes mask_activity's mask_container, a LinearLayout inside the FrameLayout root. inflate
 * loads the layout and defers to bind. bind finds the container inside a labeled block and throws
 * after the block when the container is missing.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.tormenix.app.R;

/**
 * Binding for mask_activity, the guide overlay pages (MaskActivity).
 */
public final class MaskActivityBinding implements ViewBinding {

    private final FrameLayout root;

    public final LinearLayout maskContainer;

    private MaskActivityBinding(FrameLayout root, LinearLayout maskContainer) {
        this.root = root;
        this.maskContainer = maskContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static MaskActivityBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes unused and the root detached.
        return inflate(inflater, null, false);
    }

    public static MaskActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. addView below attaches the root and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.mask_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static MaskActivityBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.mask_container;
            LinearLayout maskContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (maskContainer == null) {
                break missingId;
            }
            return new MaskActivityBinding((FrameLayout) rootView, maskContainer);
        }
        // Reached only through the break, so id is always R.id.mask_container here.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
