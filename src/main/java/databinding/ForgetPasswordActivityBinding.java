/*
 * Collects six views of forget_password_activity into one holder: two text fields, a status icon,
 * a countdown send-code text, the next button and a no-code text. Both inflate overloads delegate
 * to bind. bind walks the six IDs inside a labeled block, and a missing view breaks out of that
 * block. The code after the block turns the ID that failed into the error message, so one throw
 * site serves all six checks.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.textview.CountdownTextView;

/**
 * Binding for forget_password_activity, the email-code step of the reset (ForgetPwdActivity).
 */
public final class ForgetPasswordActivityBinding implements ViewBinding {

    private final LinearLayout root;

    public final EditText etEmail;
    public final EditText etCode;
    public final ImageView ivCodeStatus;
    public final CountdownTextView tvSendCode;
    public final Button btnNext;
    public final TextView tvNoCode;

    private ForgetPasswordActivityBinding(LinearLayout root, EditText etEmail, EditText etCode, ImageView ivCodeStatus, CountdownTextView tvSendCode, Button btnNext, TextView tvNoCode) {
        this.root = root;
        this.etEmail = etEmail;
        this.etCode = etCode;
        this.ivCodeStatus = ivCodeStatus;
        this.tvSendCode = tvSendCode;
        this.btnNext = btnNext;
        this.tvNoCode = tvNoCode;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ForgetPasswordActivityBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root without container layout params and unattached.
        return inflate(inflater, null, false);
    }

    public static ForgetPasswordActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. addView below does the attaching and throws when
        // attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.forget_password_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ForgetPasswordActivityBinding bind(View rootView) {
        // Declared outside the block so that its last value survives the break and is read at the
        // throw.
        int id;
        missingId: {
            id = R.id.etEmail;
            EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }
            id = R.id.etCode;
            EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }
            id = R.id.ivCodeStatus;
            ImageView ivCodeStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCodeStatus == null) {
                break missingId;
            }
            id = R.id.tvSendCode;
            // The layout must use CountdownTextView or a subclass under tvSendCode, otherwise this
            // cast throws ClassCastException.
            CountdownTextView tvSendCode = (CountdownTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSendCode == null) {
                break missingId;
            }
            id = R.id.btnNext;
            Button btnNext = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }
            id = R.id.tvNoCode;
            TextView tvNoCode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoCode == null) {
                break missingId;
            }
            // Reached only when all six lookups succeeded. The return leaves bind before the throw
            // below.
            return new ForgetPasswordActivityBinding((LinearLayout) rootView, etEmail, etCode, ivCodeStatus, tvSendCode, btnNext, tvNoCode);
        }
        // For example, if etEmail and etCode are found and ivCodeStatus is missing, id is
        // R.id.ivCodeStatus. The last three IDs are never looked up, and the message ends with
        // that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
