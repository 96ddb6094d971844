/*
 * Turns delete_account_activity into a typed holder of its title bar and delete button. Both
 * inflate paths funnel into bind, which fetches the title bar first and the button second. Only
 * after both are found does it cast the root to LinearLayout, so a root of another type fails with
 * ClassCastException after the lookups succeed.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for delete_account_activity, the account deletion screen.
 */
public final class DeleteAccountBinding implements ViewBinding {

    private final LinearLayout root;

    public final TitleBar titleBar;
    public final Button deleteAccount;

    private DeleteAccountBinding(LinearLayout root, TitleBar titleBar, Button deleteAccount) {
        this.root = root;
        this.titleBar = titleBar;
        this.deleteAccount = deleteAccount;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DeleteAccountBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no container layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static DeleteAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The addView below does the attaching, and it needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.delete_account_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DeleteAccountBinding bind(View rootView) {
        int id = R.id.titleBar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
            id = R.id.delete_account;
            Button deleteAccount = (Button) ViewBindings.findChildViewById(rootView, id);
            if (deleteAccount != null) {
                return new DeleteAccountBinding((LinearLayout) rootView, titleBar, deleteAccount);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
