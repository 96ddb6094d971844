/*
 * Gives the login screen typed access to its eleven child views: the head image, the account and
 * password EditTexts with their icons, eyeIv, the remember row and its image, the forget-password
 * and register texts, and the login button. inflate builds activity_new_login and hands the root
 * to bind. bind looks up each view in turn and builds the binding only when all of them are found;
 * otherwise it throws for the first one missing.
 */
package binding;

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

/**
 * Binding for activity_new_login, the new login screen.
 */
public final class LoginBinding implements ViewBinding {

    /**
     * The view handed to bind. It is cast to LinearLayout only after every child has been found.
     */
    private final LinearLayout root;

    public final ImageView registerHeadIv;
    public final ImageView emailIv;
    public final EditText accountEt;
    public final ImageView pwdIv;
    public final EditText passwordEt;
    public final ImageView eyeIv;
    public final LinearLayout rememberLayout;
    public final ImageView rememberIv;
    public final TextView forgetPwdTv;
    public final Button loginBtn;
    public final TextView registerTv;

    private LoginBinding(LinearLayout root, ImageView registerHeadIv, ImageView emailIv, EditText accountEt, ImageView pwdIv, EditText passwordEt, ImageView eyeIv, LinearLayout rememberLayout, ImageView rememberIv, TextView forgetPwdTv, Button loginBtn, TextView registerTv) {
        this.root = root;
        this.registerHeadIv = registerHeadIv;
        this.emailIv = emailIv;
        this.accountEt = accountEt;
        this.pwdIv = pwdIv;
        this.passwordEt = passwordEt;
        this.eyeIv = eyeIv;
        this.rememberLayout = rememberLayout;
        this.rememberIv = rememberIv;
        this.forgetPwdTv = forgetPwdTv;
        this.loginBtn = loginBtn;
        this.registerTv = registerTv;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view afterwards. That way bind works on
        // the layout's own root rather than on the parent, which inflate with true would return. A
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_new_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static LoginBinding bind(View rootView) {
        // id always holds the id of the lookup just tried. When a lookup returns null and the code
        // breaks out of missingId, id is therefore the one the error must name.
        int id;
        // Every view is a local of this block, so the constructor call at its end is reached only
        // when all eleven lookups succeed. Any null jumps past it to the throw below.
        missingId: {
            id = R.id.registerHeadIv;
            // findChildViewById searches beneath the root. The cast is checked, so a view of the
            // wrong type throws ClassCastException here rather than the missing-view message.
            ImageView registerHeadIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (registerHeadIv == null) {
                break missingId;
            }
            id = R.id.emailIv;
            ImageView emailIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emailIv == null) {
                break missingId;
            }
            id = R.id.accountEt;
            EditText accountEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (accountEt == null) {
                break missingId;
            }
            id = R.id.pwdIv;
            ImageView pwdIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (pwdIv == null) {
                break missingId;
            }
            id = R.id.passwordEt;
            EditText passwordEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEt == null) {
                break missingId;
            }
            id = R.id.eyeIv;
            ImageView eyeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (eyeIv == null) {
                break missingId;
            }
            id = R.id.rememberLayout;
            LinearLayout rememberLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rememberLayout == null) {
                break missingId;
            }
            id = R.id.rememberIv;
            ImageView rememberIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rememberIv == null) {
                break missingId;
            }
            id = R.id.forgetPwdTv;
            TextView forgetPwdTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (forgetPwdTv == null) {
                break missingId;
            }
            id = R.id.loginBtn;
            Button loginBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }
            id = R.id.registerTv;
            TextView registerTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerTv == null) {
                break missingId;
            }
            return new LoginBinding((LinearLayout) rootView, registerHeadIv, emailIv, accountEt, pwdIv, passwordEt, eyeIv, rememberLayout, rememberIv, forgetPwdTv, loginBtn, registerTv);
        }
        // Example: if rememberIv is absent, id still equals R.id.rememberIv. The message then
        // reads Missing required view with ID: followed by that view's full resource name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
