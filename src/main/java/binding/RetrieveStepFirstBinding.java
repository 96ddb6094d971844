/*
 * Binds the first retrieval step: two EditTexts and the next button. inflate builds
 * retrieve_step1_activity and passes the root to bind. bind looks each view up in turn and creates
 * the binding only when all three exist; otherwise it throws for the first missing one.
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
 * Binding for retrieve_step1_activity, the email and name step of account retrieval.
 */
public final class RetrieveStepFirstBinding implements ViewBinding {

    /**
     * The root handed to bind. It is cast to LinearLayout only after all three children are found.
     */
    private final LinearLayout root;

    public final EditText emailEdit;
    public final EditText nameEdit;
    public final Button nextButton;

    private RetrieveStepFirstBinding(LinearLayout root, EditText emailEdit, EditText nameEdit, Button nextButton) {
        this.root = root;
        this.emailEdit = emailEdit;
        this.nameEdit = nameEdit;
        this.nextButton = nextButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RetrieveStepFirstBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RetrieveStepFirstBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false so that bind receives the layout root rather than the parent. With
        // attachToParent true the root is added afterwards, and a null parent fails at addView.
        View root = inflater.inflate(R.layout.retrieve_step1_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static RetrieveStepFirstBinding bind(View rootView) {
        // Holds the id last looked up. The throw below turns it into a resource name, so the error
        // names the view bind stopped on.
        int id;
        missingId: {
            id = R.id.emailEdit;
            EditText emailEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }
            id = R.id.nameEdit;
            EditText nameEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }
            id = R.id.nextButton;
            Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // Reached only when all three views were found. A root of another type makes the cast
            // throw ClassCastException.
            return new RetrieveStepFirstBinding((LinearLayout) rootView, emailEdit, nameEdit, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
