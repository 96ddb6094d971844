/*
 * Binds the feedback form layout to typed fields and implements ViewBinding, so generic code can
 * reach its root through getRoot. inflate creates system_feedback_activity detached, attaches it
 * to parent only on request, and gives the root to bind. bind searches below the root with
 * ViewBindings.findChildViewById for six views in order and throws at the first one missing, so
 * every field of a returned binding is set.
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
 * Binding for system_feedback_activity: the feedback form of a signed-in user (FeedBackActivity).
 */
public final class SystemFeedbackActivityBinding implements ViewBinding {

    /**
     * Typed as LinearLayout, which the covariant getRoot override returns in place of View.
     */
    private final LinearLayout root;

    public final TextView infoText;
    public final LinearLayout contentLayout;
    public final EditText editText;
    public final TextView countText;
    /**
     * The binding only holds this GridView and sets no adapter on it.
     */
    public final GridView photoList;
    public final Button sendButton;

    private SystemFeedbackActivityBinding(LinearLayout root, TextView infoText, LinearLayout contentLayout, EditText editText, TextView countText, GridView photoList, Button sendButton) {
        this.root = root;
        this.infoText = infoText;
        this.contentLayout = contentLayout;
        this.editText = editText;
        this.countText = countText;
        this.photoList = photoList;
        this.sendButton = sendButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SystemFeedbackActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SystemFeedbackActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by inflate itself, so the returned binding
        // wraps the layout root, not parent.
        View root = inflater.inflate(R.layout.system_feedback_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SystemFeedbackActivityBinding bind(View rootView) {
        // findChildViewById returns View, hence the cast. A view with this id but of another type
        // throws ClassCastException instead of reaching the null check.
        TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.infoText);
        if (infoText == null) {
            // The message carries the id's resource name, which is resolved only when the view is
            // absent.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.infoText));
        }
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contentLayout);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentLayout));
        }
        EditText editText = (EditText) ViewBindings.findChildViewById(rootView, R.id.editText);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editText));
        }
        TextView countText = (TextView) ViewBindings.findChildViewById(rootView, R.id.countText);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.countText));
        }
        GridView photoList = (GridView) ViewBindings.findChildViewById(rootView, R.id.photoList);
        if (photoList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.photoList));
        }
        Button sendButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sendButton);
        if (sendButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sendButton));
        }
        // The cast of rootView is unchecked and fails with ClassCastException unless the layout
        // root is a LinearLayout.
        return new SystemFeedbackActivityBinding((LinearLayout) rootView, infoText, contentLayout, editText, countText, photoList, sendButton);
    }
}
