/*
 * Keeps typed references to the five input and submit views of a sign-up form under a LinearLayout
 * root. inflate builds the tree from the layout resource and hands it to bind. bind looks up the
 * IDs in field order, jumps to one shared throw on the first miss, and otherwise builds an
 * instance whose fields are final and non-null.
 */
package databinding;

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
 * Binding for other_user_reg, the sign-up form of a user whose profile is already entered
 * (FromUserRegisterActivity).
 */
public final class OtherUserRegBinding implements ViewBinding {

    /**
     * Top view of the tree. bind's cast makes a non-LinearLayout top view fail with
     * ClassCastException.
     */
    private final LinearLayout root;

    public final EditText nameEt;
    public final EditText emailEt;
    public final EditText passwordEt;
    public final EditText confirmPasswordEt;
    public final Button submitBtn;

    private OtherUserRegBinding(LinearLayout root, EditText nameEt, EditText emailEt, EditText passwordEt,
                                EditText confirmPasswordEt, Button submitBtn) {
        this.root = root;
        this.nameEt = nameEt;
        this.emailEt = emailEt;
        this.passwordEt = passwordEt;
        this.confirmPasswordEt = confirmPasswordEt;
        this.submitBtn = submitBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static OtherUserRegBinding inflate(LayoutInflater inflater) {
        // The null parent leaves the root's layout_* attributes unresolved until the root is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    public static OtherUserRegBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent only supplies layout params. The root is added by hand
        // below, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.other_user_reg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static OtherUserRegBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break out of this block leaves it holding the ID that
        // was not found. If nameEt and submitBtn are both absent, nameEt is reported.
        missingId: {
            id = R.id.nameEt;
            EditText nameEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (nameEt == null) {
                break missingId;
            }
            id = R.id.emailEt;
            EditText emailEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (emailEt == null) {
                break missingId;
            }
            id = R.id.passwordEt;
            EditText passwordEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEt == null) {
                break missingId;
            }
            id = R.id.confirmPasswordEt;
            EditText confirmPasswordEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordEt == null) {
                break missingId;
            }
            id = R.id.submitBtn;
            Button submitBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }
            // Reached only when all five lookups returned views of the cast types.
            return new OtherUserRegBinding((LinearLayout) rootView, nameEt, emailEt, passwordEt, confirmPasswordEt,
                    submitBtn);
        }
        // The local variable shares the label's name. Java keeps labels in their own namespace, so
        // the two do not clash.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
