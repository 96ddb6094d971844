/*
 * Builds a typed view of dialog_background_confirm: a FrameLayout root holding a LinearLayout
 * container and two buttons. Callers get an instance from inflate, or from bind on a tree they
 * already inflated, and then read the public fields to set listeners and text. bind checks
 * container, cancelButton and confirmButton in that order, so when two are absent only the earlier
 * one is reported.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.tormenix.app.R;

/**
 * Binding for dialog_background_confirm: BackgroundConfirmDialog's question and two buttons.
 */
public final class DialogBackgroundConfirmBinding implements ViewBinding {

    private final FrameLayout root;

    public final LinearLayout container;
    public final Button cancelButton;
    public final Button confirmButton;

    private DialogBackgroundConfirmBinding(FrameLayout root, LinearLayout container, Button cancelButton, Button confirmButton) {
        this.root = root;
        this.container = container;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DialogBackgroundConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogBackgroundConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The addView below does the attaching and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_background_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DialogBackgroundConfirmBinding bind(View rootView) {
        // The cast runs before the null check. A null result passes the cast, but a view of
        // another type under this ID throws ClassCastException instead of the missing-view error.
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
        }
        Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, R.id.cancelButton);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelButton));
        }
        Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, R.id.confirmButton);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirmButton));
        }
        // The root must itself be a FrameLayout. ViewBindings.findChildViewById only searches
        // below the root, so none of the three IDs may sit on the root view.
        return new DialogBackgroundConfirmBinding((FrameLayout) rootView, container, cancelButton, confirmButton);
    }
}
