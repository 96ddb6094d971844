/*
 * Binds retrieve_step4_activity: a password field, a confirm field and a submit button. inflate
 * builds the tree, and bind resolves the three children in order inside a labeled block. It
 * returns a complete binding, or throws NullPointerException naming the first missing id.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.tormenix.app.R;

/**
 * Binding for retrieve_step4_activity, the new-password step of account retrieval.
 */
public final class RetrieveStepFourBinding implements ViewBinding {

    private final LinearLayout root;

    public final EditText passwordEdit;
    public final EditText confirmEdit;
    /**
     * Looked up by R.id.retrieve_step4_btn, so a missing button is reported under that id rather
     * than as submitButton.
     */
    public final Button submitButton;

    private RetrieveStepFourBinding(LinearLayout root, EditText passwordEdit, EditText confirmEdit, Button submitButton) {
        this.root = root;
        this.passwordEdit = passwordEdit;
        this.confirmEdit = confirmEdit;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RetrieveStepFourBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RetrieveStepFourBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind works on the layout's own root. When attachToParent is
        // true the view is added afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.retrieve_step4_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static RetrieveStepFourBinding bind(View rootView) {
        int id;
        // Every view is a local inside this block, so the constructor at its end runs only when no
        // lookup returned null. A null breaks straight to the throw.
        missingId: {
            id = R.id.passwordEdit;
            EditText passwordEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEdit == null) {
                break missingId;
            }
            id = R.id.confirmEdit;
            EditText confirmEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (confirmEdit == null) {
                break missingId;
            }
            id = R.id.retrieve_step4_btn;
            Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            return new RetrieveStepFourBinding((LinearLayout) rootView, passwordEdit, confirmEdit, submitButton);
        }
        // Example: if confirmEdit is missing, id was last set to R.id.confirmEdit. passwordEdit,
        // found before it, does not appear in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
