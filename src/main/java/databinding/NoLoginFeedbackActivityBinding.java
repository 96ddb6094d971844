/*
 * Keeps typed references to the six named views of the no-account feedback form, under one
 * LinearLayout root. inflate builds the tree from the layout resource and passes it to bind. bind
 * looks up each ID in turn and throws as soon as one is missing, with a separate throw after each
 * lookup instead of a labeled jump to one shared throw.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for no_login_feedback_activity: the feedback form without an account, with the reply email (FeedBackNoLoginActivity).
 */
public final class NoLoginFeedbackActivityBinding implements ViewBinding {

    /**
     * Top view of the tree. bind's cast requires the layout's top view to be a LinearLayout, or it
     * fails with ClassCastException.
     */
    private final LinearLayout root;

    public final TextView infoText;
    public final EditText emailEdit;
    public final EditText editText;
    public final TextView countText;
    public final GridView photoList;
    public final Button sendButton;

    private NoLoginFeedbackActivityBinding(LinearLayout root, TextView infoText, EditText emailEdit, EditText editText, TextView countText, GridView photoList, Button sendButton) {
        this.root = root;
        this.infoText = infoText;
        this.emailEdit = emailEdit;
        this.editText = editText;
        this.countText = countText;
        this.photoList = photoList;
        this.sendButton = sendButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static NoLoginFeedbackActivityBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unresolved, so the root carries no
        // layout params until it is added to a parent.
        return inflate(inflater, null, false);
    }

    public static NoLoginFeedbackActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and then adds the root by hand when asked. attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.no_login_feedback_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static NoLoginFeedbackActivityBinding bind(View rootView) {
        // Each lookup is checked right after it is made, so the message names the first absent ID
        // in this order: infoText, emailEdit, editText, countText, photoList, sendButton.
        TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.infoText);
        if (infoText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.infoText));
        }
        EditText emailEdit = (EditText) ViewBindings.findChildViewById(rootView, R.id.emailEdit);
        if (emailEdit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emailEdit));
        }
        EditText editText = (EditText) ViewBindings.findChildViewById(rootView, R.id.editText);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editText));
        }
        TextView countText = (TextView) ViewBindings.findChildViewById(rootView, R.id.countText);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.countText));
        }
        // photoList must be a GridView. A view of another class under this ID fails the cast with
        // ClassCastException, not the missing-view exception.
        GridView photoList = (GridView) ViewBindings.findChildViewById(rootView, R.id.photoList);
        if (photoList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.photoList));
        }
        Button sendButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sendButton);
        if (sendButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sendButton));
        }
        // Reached only with all six views non-null, so every field of the new instance is set.
        return new NoLoginFeedbackActivityBinding((LinearLayout) rootView, infoText, emailEdit, editText, countText, photoList, sendButton);
    }
}
