/*
 * Wraps dialog_confirm so callers can reach the title, the body text and both buttons without
 * repeated lookups. Either inflate method ends in bind, and bind can also be called on a tree
 * inflated elsewhere. The lookups go container, titleText, contentText, cancelButton,
 * confirmButton; each must succeed before the next is tried. The root is cast to FrameLayout only
 * after all five are found. The two buttons are typed as TextView, so any TextView subclass in the
 * layout satisfies them.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for dialog_confirm: ConfirmDialog's title, text and two buttons.
 */
public final class DialogConfirmBinding implements ViewBinding {

    private final FrameLayout root;

    public final LinearLayout container;
    public final TextView titleText;
    public final TextView contentText;
    public final TextView cancelButton;
    public final TextView confirmButton;

    private DialogConfirmBinding(FrameLayout root, LinearLayout container, TextView titleText, TextView contentText, TextView cancelButton, TextView confirmButton) {
        this.root = root;
        this.container = container;
        this.titleText = titleText;
        this.contentText = contentText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater) {
        // With a null parent, LayoutInflater does not turn the root's layout_ attributes into
        // layout params, and the root stays detached.
        return inflate(inflater, null, false);
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false regardless of the flag. The addView below attaches the root, which
        // throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DialogConfirmBinding bind(View rootView) {
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
        }
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleText));
        }
        TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, R.id.contentText);
        if (contentText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentText));
        }
        // Because this is declared as TextView, a Button under this ID also passes the cast, since
        // Button extends TextView.
        TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.cancelButton);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelButton));
        }
        TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.confirmButton);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirmButton));
        }
        // Reached only when all five lookups returned views. A root that is not a FrameLayout
        // throws ClassCastException here.
        return new DialogConfirmBinding((FrameLayout) rootView, container, titleText, contentText, cancelButton, confirmButton);
    }
}
