/*
 * Binds the update warning layout, whose nine required views are a title, a content text,
 * terms-of-use and privacy-policy texts, a subscribe row with a check icon and a tip, and cancel
 * and agree buttons. inflate creates update_warn_activity detached, adds it to parent when asked,
 * and calls bind. bind finds each view in turn inside a labeled block while recording the id it is
 * looking for. The first miss breaks out of the block to a single throw that names that id, and a
 * full set of finds returns the binding from inside the block.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for update_warn_activity, the notice shown before the user continues.
 */
public final class UpdateWarnActivityBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * The layout ids warmTitleTv and warmContentTv keep their names here, while terms_of_use and
     * privacy_policy become termsOfUse and privacyPolicy.
     */
    public final TextView warmTitleTv;
    public final TextView warmContentTv;
    public final TextView termsOfUse;
    public final TextView privacyPolicy;
    /**
     * The subscribe row, its check icon and its tip are each required on their own and are each
     * looked up separately.
     */
    public final LinearLayout subscribeLl;
    public final ImageView subscribeCheckIv;
    public final TextView subscribeTipTv;
    public final Button cancelBtn;
    public final Button agreeBtn;

    private UpdateWarnActivityBinding(LinearLayout root, TextView warmTitleTv, TextView warmContentTv, TextView termsOfUse, TextView privacyPolicy, LinearLayout subscribeLl, ImageView subscribeCheckIv, TextView subscribeTipTv, Button cancelBtn, Button agreeBtn) {
        this.root = root;
        this.warmTitleTv = warmTitleTv;
        this.warmContentTv = warmContentTv;
        this.termsOfUse = termsOfUse;
        this.privacyPolicy = privacyPolicy;
        this.subscribeLl = subscribeLl;
        this.subscribeCheckIv = subscribeCheckIv;
        this.subscribeTipTv = subscribeTipTv;
        this.cancelBtn = cancelBtn;
        this.agreeBtn = agreeBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static UpdateWarnActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UpdateWarnActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached afterwards, so bind always receives this layout's own
        // root.
        View root = inflater.inflate(R.layout.update_warn_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static UpdateWarnActivityBinding bind(View rootView) {
        // id is assigned before each lookup, so it always holds the id of the view being searched.
        // After a break, it names exactly the missing view.
        int id;
        // The block ends either with the return or with a break, so control reaches the throw
        // below only through a break.
        missingId: {
            id = R.id.warmTitleTv;
            // findChildViewById searches below the root only, not the root view itself.
            TextView warmTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (warmTitleTv == null) {
                break missingId;
            }
            id = R.id.warmContentTv;
            TextView warmContentTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (warmContentTv == null) {
                break missingId;
            }
            id = R.id.terms_of_use;
            TextView termsOfUse = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (termsOfUse == null) {
                break missingId;
            }
            id = R.id.privacy_policy;
            TextView privacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }
            id = R.id.subscribeLl;
            LinearLayout subscribeLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (subscribeLl == null) {
                break missingId;
            }
            id = R.id.subscribeCheckIv;
            ImageView subscribeCheckIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (subscribeCheckIv == null) {
                break missingId;
            }
            id = R.id.subscribeTipTv;
            TextView subscribeTipTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subscribeTipTv == null) {
                break missingId;
            }
            id = R.id.cancelBtn;
            Button cancelBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }
            id = R.id.agreeBtn;
            Button agreeBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (agreeBtn == null) {
                break missingId;
            }
            // Reached only when all nine lookups succeeded; the cast of rootView is unchecked.
            return new UpdateWarnActivityBinding((LinearLayout) rootView, warmTitleTv, warmContentTv, termsOfUse, privacyPolicy, subscribeLl, subscribeCheckIv, subscribeTipTv, cancelBtn, agreeBtn);
        }
        // The name is resolved only here, which keeps resource lookups off the successful path.
        // For example, if subscribeLl is missing, id equals R.id.subscribeLl and the message ends
        // with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
