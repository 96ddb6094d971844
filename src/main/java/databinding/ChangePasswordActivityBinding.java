/*
 * Inflates change_password_activity or wraps an existing instance and resolves two password inputs
 * and a confirm button. bind throws on the first missing view, and both inflate overloads end in
 * bind.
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
 * Binding for change_password_activity, the new-password step of the reset (ChangePwdActivity).
 */
public final class ChangePasswordActivityBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * The two EditTexts share a type, so the constructor call in bind must keep the password
     * before the confirmation or the fields would be silently swapped.
     */
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final Button btnConfirm;

    private ChangePasswordActivityBinding(LinearLayout root, EditText etPassword, EditText etConfirmPassword, Button btnConfirm) {
        this.root = root;
        this.etPassword = etPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.btnConfirm = btnConfirm;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ChangePasswordActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false during inflation and the root is added afterwards; a true flag with a
     * null parent throws NullPointerException.
     */
    public static ChangePasswordActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.change_password_activity, parent, false);
        // Added before bind runs, so if a view is missing the root is already in parent when the
        // exception propagates.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ChangePasswordActivityBinding bind(View rootView) {
        int id;
        missingId: {
            // Looked up in the order password, confirmation, button; the first null ends the
            // block.
            id = R.id.etPassword;
            EditText etPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }
            id = R.id.etConfirmPassword;
            EditText etConfirmPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
                break missingId;
            }
            id = R.id.btnConfirm;
            Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            // Reached only when all three views were found; the LinearLayout cast throws
            // ClassCastException for any other root type.
            return new ChangePasswordActivityBinding((LinearLayout) rootView, etPassword, etConfirmPassword, btnConfirm);
        }
        // Translates the failing ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
