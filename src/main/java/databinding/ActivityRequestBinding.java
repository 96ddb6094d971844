/*
 * Binds request_dialog_activity: inflate builds the view tree, and bind resolves the message text
 * and two buttons under a FrameLayout root. The field names differ from the layout IDs. This
 * matters when reading the error message that bind throws, since that message uses the IDs.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for request_dialog_activity, a message with Cancel and Look buttons (RequestActivity).
 */
public final class ActivityRequestBinding implements ViewBinding {

    /**
     * A FrameLayout here, unlike the LinearLayout roots of the other bindings, so getRoot returns
     * that type.
     */
    private final FrameLayout root;

    public final TextView messageText;
    public final Button cancelButton;
    /**
     * Filled from the confirmBtn ID, not from an ID named after the field.
     */
    public final Button lookButton;

    private ActivityRequestBinding(FrameLayout root, TextView messageText, Button cancelButton, Button lookButton) {
        this.root = root;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.lookButton = lookButton;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityRequestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used for layout params during inflation and, when attachToParent is true, for
     * addView, which then needs it to be non-null.
     */
    public static ActivityRequestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.request_dialog_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityRequestBinding bind(View rootView) {
        int id;
        missingId: {
            // The message view is looked up by contentTv, so a missing one is reported as
            // ":id/contentTv", not as messageText.
            id = R.id.contentTv;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            id = R.id.cancelBtn;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.confirmBtn;
            Button lookButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (lookButton == null) {
                break missingId;
            }
            // The FrameLayout cast throws ClassCastException if the layout has another root type.
            return new ActivityRequestBinding((FrameLayout) rootView, messageText, cancelButton, lookButton);
        }
        // Builds the message inline; the numeric ID is turned into its package:type/entry name
        // only on this failure path.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
