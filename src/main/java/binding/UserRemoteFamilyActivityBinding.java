/*
 * Wraps the user_remote_family_activity layout, whose LinearLayout root must contain an
 * EditTextWithClear, a TextView and a Button. inflate creates the view tree detached and, when
 * asked, adds it to the given parent before handing it to bind. bind finds the three children in
 * order and throws with the resource name of the first one missing. The resulting object keeps the
 * root for getRoot and the three children as public final fields.
 */
package binding;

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
 * Binding for user_remote_family_activity. It has no rootLayout field, so the root is reachable
 * only through quatazaOfitindex00Oo.
 */
public final class UserRemoteFamilyActivityBinding implements ViewBinding {

    public final EditTextWithClear addUserRemoteEt;

    public final TextView addUserRemoteInfoTv;

    public final Button confirmBtn;

    /**
     * Only bind calls this, and only after every child has been found, so no field is ever null.
     */
    private UserRemoteFamilyActivityBinding(LinearLayout rootView,
            EditTextWithClear addUserRemoteEt, TextView addUserRemoteInfoTv,
            Button confirmBtn) {
        this.root = rootView;
        this.addUserRemoteEt = addUserRemoteEt;
        this.addUserRemoteInfoTv = addUserRemoteInfoTv;
        this.confirmBtn = confirmBtn;
    }

    private final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static UserRemoteFamilyActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since parent.addView is called
     * directly otherwise.
     */
    public static UserRemoteFamilyActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_remote_family_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserRemoteFamilyActivityBinding bind(View rootView) {
        int id;
        // Each step writes its ID into id before the lookup, so the break leaves the ID of the
        // missing view for the message below.
        missingId: {
            id = R.id.add_user_remoteEt;
            EditTextWithClear addUserRemoteEt = (EditTextWithClear) ViewBindings
                    .findChildViewById(rootView, id);
            if (addUserRemoteEt == null) {
                break missingId;
            }

            id = R.id.add_user_remote_infoTv;
            TextView addUserRemoteInfoTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addUserRemoteInfoTv == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            Button confirmBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, so a different root type throws
            // ClassCastException after all three lookups succeed.
            return new UserRemoteFamilyActivityBinding((LinearLayout) rootView, addUserRemoteEt,
                    addUserRemoteInfoTv, confirmBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
