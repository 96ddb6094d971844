/*
 * Inflates or wraps the registration layout and resolves its fourteen named child views into
 * public final fields, failing on the first one that is missing. Both inflate overloads end in
 * bind, the only method that looks views up. bind passes the views it finds to the private
 * constructor in a fixed order. Apart from these view references the object holds no state.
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

/**
 * Binding for activity_new_register: email, password, terms and subscription, the register button.
 */
public final class ActivityNewRegisterBinding implements ViewBinding {

    /**
     * Root of the inflated layout, kept private and exposed only through getRoot.
     */
    private final LinearLayout root;

    /**
     * Each public field is assigned once, in the constructor, from a lookup in bind that did not
     * return null, so none is null on a constructed binding.
     */
    public final ImageView ivHeadBg;
    public final ImageView ivEmailIcon;
    public final EditText emailEt;
    public final ImageView ivPswIcon;
    public final EditText pswEt;
    public final ImageView ivPswVisible;
    public final LinearLayout agreeRow;
    public final ImageView ivAgree;
    public final TextView tvUserAgreement;
    public final TextView tvPrivacy;
    public final LinearLayout subscribeRow;
    public final ImageView ivSubscribe;
    public final Button btnRegister;
    public final TextView tvLogin;

    /**
     * Private, so a binding can only come from bind; the parameter order must match the arguments
     * at the return in bind, since neighbouring parameters share types and a swap would still
     * compile.
     */
    private ActivityNewRegisterBinding(LinearLayout root, ImageView ivHeadBg, ImageView ivEmailIcon, EditText emailEt, ImageView ivPswIcon, EditText pswEt, ImageView ivPswVisible, LinearLayout agreeRow, ImageView ivAgree, TextView tvUserAgreement, TextView tvPrivacy, LinearLayout subscribeRow, ImageView ivSubscribe, Button btnRegister, TextView tvLogin) {
        this.root = root;
        this.ivHeadBg = ivHeadBg;
        this.ivEmailIcon = ivEmailIcon;
        this.emailEt = emailEt;
        this.ivPswIcon = ivPswIcon;
        this.pswEt = pswEt;
        this.ivPswVisible = ivPswVisible;
        this.agreeRow = agreeRow;
        this.ivAgree = ivAgree;
        this.tvUserAgreement = tvUserAgreement;
        this.tvPrivacy = tvPrivacy;
        this.subscribeRow = subscribeRow;
        this.ivSubscribe = ivSubscribe;
        this.btnRegister = btnRegister;
        this.tvLogin = tvLogin;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods
     * without casting.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent the inflater has no container to build the root's LayoutParams from, so
     * the layout_ attributes on the root element are dropped.
     */
    public static ActivityNewRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets attachToRoot false, and the view is added by hand afterwards;
     * passing parent still lets the inflater build the root's LayoutParams from it. When
     * attachToParent is true, parent must be non-null or addView throws NullPointerException.
     */
    public static ActivityNewRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_new_register, parent, false);
        if (attachToParent) {
            // Added before bind runs, so the view is already in parent even if bind then throws
            // for a missing child.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityNewRegisterBinding bind(View rootView) {
        // Holds the ID being looked up; each step assigns it before its lookup, so after a break
        // it names the view that was not found.
        int id;
        // A failed lookup breaks out of this labelled block to the error path below; the block
        // never falls through because it ends in a return.
        missingId: {
            id = R.id.ivHeadBg;
            // Lookups run in field order and stop at the first miss, so if both ivAgree and
            // tvLogin are absent only ivAgree is reported. A view of another class under the ID
            // throws ClassCastException here rather than the NullPointerException below.
            ImageView ivHeadBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHeadBg == null) {
                break missingId;
            }
            id = R.id.ivEmailIcon;
            ImageView ivEmailIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEmailIcon == null) {
                break missingId;
            }
            id = R.id.emailEt;
            EditText emailEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (emailEt == null) {
                break missingId;
            }
            id = R.id.ivPswIcon;
            ImageView ivPswIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPswIcon == null) {
                break missingId;
            }
            id = R.id.pswEt;
            EditText pswEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (pswEt == null) {
                break missingId;
            }
            id = R.id.ivPswVisible;
            ImageView ivPswVisible = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPswVisible == null) {
                break missingId;
            }
            id = R.id.agreeRow;
            LinearLayout agreeRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (agreeRow == null) {
                break missingId;
            }
            id = R.id.ivAgree;
            ImageView ivAgree = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAgree == null) {
                break missingId;
            }
            id = R.id.tvUserAgreement;
            TextView tvUserAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreement == null) {
                break missingId;
            }
            id = R.id.tvPrivacy;
            TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }
            id = R.id.subscribeRow;
            LinearLayout subscribeRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (subscribeRow == null) {
                break missingId;
            }
            id = R.id.ivSubscribe;
            ImageView ivSubscribe = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSubscribe == null) {
                break missingId;
            }
            id = R.id.btnRegister;
            Button btnRegister = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }
            id = R.id.tvLogin;
            TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }
            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type throws ClassCastException here.
            return new ActivityNewRegisterBinding((LinearLayout) rootView, ivHeadBg, ivEmailIcon, emailEt, ivPswIcon, pswEt, ivPswVisible, agreeRow, ivAgree, tvUserAgreement, tvPrivacy, subscribeRow, ivSubscribe, btnRegister, tvLogin);
        }
        // getResourceName gives the package:type/entry form, so a missing ivAgree yields a message
        // ending in ":id/ivAgree".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
