/*
 * Binds the target layout, a message text and a close button, and implements ViewBinding so its
 * root can be used generically. inflate builds R.layout.target detached, adds it to a parent when
 * asked, and hands the root to bind. bind looks up both views below the root and throws
 * NullPointerException at the first one missing.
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
import com.tormenix.app.R;

/**
 * Binding for target: TargetDialog's goal-met message (target_tv) with its close button.
 */
public final class TargetBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Its id in the layout is target_tv; only the Java field uses camel case.
     */
    public final TextView targetTv;
    public final Button closeButton;

    private TargetBinding(LinearLayout root, TextView targetTv, Button closeButton) {
        this.root = root;
        this.targetTv = targetTv;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TargetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TargetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.target, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static TargetBinding bind(View rootView) {
        // Checked before closeButton, so if both views are missing the message names target_tv.
        TextView targetTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.target_tv);
        if (targetTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.target_tv));
        }
        Button closeButton = (Button) ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeButton));
        }
        // The cast is unchecked, so the target layout's root must be a LinearLayout.
        return new TargetBinding((LinearLayout) rootView, targetTv, closeButton);
    }
}
