/*
 * Binds the user_login_activity layout: it inflates the layout, then looks up eleven required
 * child views by ID in a fixed order and stores them in public final fields under names that
 * differ from their IDs. The RelativeLayout root is stored twice, as root behind getRoot and as
 * rootLayout, so both refer to one view. An absent child stops the lookup at that point, and bind
 * throws a NullPointerException carrying that ID's resource name; no partial binding is returned.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.edittext.EditTextWithClear;

public final class UserLoginActivityBinding implements ViewBinding {

    /**
     * Same object as root, since bind passes the cast root view for both.
     */
    public final RelativeLayout rootLayout;

    public final TextView feedbackBtn;

    public final TextView forgetPwdBtn;

    public final Button loginBtn;

    /**
     * Holds the view found under loginEmailAddressEt; passwordEt likewise holds loginPasswordEt.
     */
    public final EditTextWithClear accountEt;

    public final LinearLayout loginLy;

    public final EditTextWithClear passwordEt;

    public final ImageView rememberIv;

    public final LinearLayout rememberLayout;

    public final TextView textView4;

    public final TextView registerBtn;

    /**
     * Holds the view found under useRegisterTv, while registerBtn holds useRegisterBtn; the field
     * names, not the IDs, carry the clear and register meaning.
     */
    public final TextView clearBtn;

    /**
     * Parameters keep the layout's ID names and are renamed on assignment; their order must match
     * the call in bind, since several share the TextView type and a swapped argument would still
     * compile.
     */
    private UserLoginActivityBinding(RelativeLayout rootView,
            RelativeLayout rootLayout, TextView feedBack,
            TextView forgetPwdTv, Button loginBtn,
            EditTextWithClear loginEmailAddressEt, LinearLayout loginLy,
            EditTextWithClear loginPasswordEt, ImageView remindCheckIv,
            LinearLayout remindPsdLay, TextView textView4,
            TextView useRegisterBtn, TextView useRegisterTv) {
        this.root = rootView;
        this.rootLayout = rootLayout;
        this.feedbackBtn = feedBack;
        this.forgetPwdBtn = forgetPwdTv;
        this.loginBtn = loginBtn;
        this.accountEt = loginEmailAddressEt;
        this.loginLy = loginLy;
        this.passwordEt = loginPasswordEt;
        this.rememberIv = remindCheckIv;
        this.rememberLayout = remindPsdLay;
        this.textView4 = textView4;
        this.registerBtn = useRegisterBtn;
        this.clearBtn = useRegisterTv;
    }

    private final RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    public static UserLoginActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UserLoginActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_login_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserLoginActivityBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that isn't a RelativeLayout throws
            // ClassCastException, not the missing-view error; no ID check is needed because the
            // root itself is the view.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.feedBack;
            TextView feedBack = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedBack == null) {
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

            id = R.id.loginEmailAddressEt;
            EditTextWithClear loginEmailAddressEt = (EditTextWithClear) ViewBindings
                    .findChildViewById(rootView, id);
            if (loginEmailAddressEt == null) {
                break missingId;
            }

            id = R.id.loginLy;
            LinearLayout loginLy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loginLy == null) {
                break missingId;
            }

            id = R.id.loginPasswordEt;
            EditTextWithClear loginPasswordEt = (EditTextWithClear) ViewBindings
                    .findChildViewById(rootView, id);
            if (loginPasswordEt == null) {
                break missingId;
            }

            id = R.id.remindCheckIv;
            ImageView remindCheckIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (remindCheckIv == null) {
                break missingId;
            }

            id = R.id.remindPsdLay;
            LinearLayout remindPsdLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (remindPsdLay == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.useRegisterBtn;
            TextView useRegisterBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (useRegisterBtn == null) {
                break missingId;
            }

            id = R.id.useRegisterTv;
            TextView useRegisterTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (useRegisterTv == null) {
                break missingId;
            }

            // rootLayout is passed twice, filling both root and the rootLayout field.
            return new UserLoginActivityBinding(rootLayout, rootLayout, feedBack,
                    forgetPwdTv, loginBtn, loginEmailAddressEt, loginLy, loginPasswordEt,
                    remindCheckIv, remindPsdLay, textView4, useRegisterBtn, useRegisterTv);
        }
        // Turns the numeric ID into its full resource name, such as "com.tormenix.app:id/loginBtn",
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a binding with unset
        // fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
