/*
 * Gives the sign-up screen typed access to its email field, its two password fields, the privacy
 * line and three buttons. inflate builds R.layout.register_activity detached, attaches it on
 * request, and passes the root to bind. bind runs seven lookups in a fixed order inside a labelled
 * block and breaks out at the first one that fails. The code after the block throws naming that
 * view, so a returned binding always has all seven views.
 */
package bindings;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.edittext.EditTextWithClear;

/**
 * Binding for register_activity: email, password twice, the privacy line and the buttons.
 */
public final class RegisterActivityBinding implements ViewBinding {

    /**
     * Root of the layout. bind casts it to LinearLayout only after every lookup has succeeded.
     */
    private final LinearLayout root;

    public final EditTextWithClear emailEt;
    public final EditTextWithClear passwordEt;
    public final EditTextWithClear confirmPasswordEt;
    public final TextView privacyTv;
    public final Button registerBtn;
    public final TextView loginBtn;
    public final TextView helpBtn;

    private RegisterActivityBinding(LinearLayout root, EditTextWithClear emailEt, EditTextWithClear passwordEt, EditTextWithClear confirmPasswordEt, TextView privacyTv, Button registerBtn, TextView loginBtn, TextView helpBtn) {
        this.root = root;
        this.emailEt = emailEt;
        this.passwordEt = passwordEt;
        this.confirmPasswordEt = confirmPasswordEt;
        this.privacyTv = privacyTv;
        this.registerBtn = registerBtn;
        this.loginBtn = loginBtn;
        this.helpBtn = helpBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RegisterActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent gives layout parameters during inflation but is attached only via addView, which
     * needs it non-null when attachToParent is true.
     */
    public static RegisterActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.register_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static RegisterActivityBinding bind(View rootView) {
        // Set before each lookup so that after a break it holds the id that was not found. For
        // example, if only helpBtn is absent, id is R.id.helpBtn and the message names it.
        int id;
        missingId: {
            id = R.id.emailEt;
            // findChildViewById searches beneath the root and returns null when nothing matches or
            // the root is not a ViewGroup. A view of the wrong class throws ClassCastException at
            // this cast, before the null test.
            EditTextWithClear emailEt = (EditTextWithClear) ViewBindings.findChildViewById(rootView, id);
            if (emailEt == null) {
                break missingId;
            }
            id = R.id.passwordEt;
            EditTextWithClear passwordEt = (EditTextWithClear) ViewBindings.findChildViewById(rootView, id);
            if (passwordEt == null) {
                break missingId;
            }
            id = R.id.confirmPasswordEt;
            EditTextWithClear confirmPasswordEt = (EditTextWithClear) ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordEt == null) {
                break missingId;
            }
            id = R.id.privacyTv;
            TextView privacyTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyTv == null) {
                break missingId;
            }
            id = R.id.registerBtn;
            Button registerBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerBtn == null) {
                break missingId;
            }
            id = R.id.loginBtn;
            TextView loginBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }
            id = R.id.helpBtn;
            TextView helpBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpBtn == null) {
                break missingId;
            }
            return new RegisterActivityBinding((LinearLayout) rootView, emailEt, passwordEt, confirmPasswordEt, privacyTv, registerBtn, loginBtn, helpBtn);
        }
        // Reached only through a break. getResourceName expands the id into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
