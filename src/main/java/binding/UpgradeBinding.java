/*
 * Wraps the upgrade dialog layout. inflate creates R.layout.upgrade_dialog and passes its root to
 * bind, which requires the content text and both buttons before building the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/** Binding of upgrade_dialog: the release notes and the cancel and upgrade buttons. */
public final class UpgradeBinding {

    private final LinearLayout rootView;

    public final TextView tvContent;

    public final TextView btnCancel;

    public final TextView btnUpgrade;

    private UpgradeBinding(LinearLayout rootView, TextView tvContent, TextView btnCancel, TextView btnUpgrade) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.btnCancel = btnCancel;
        this.btnUpgrade = btnUpgrade;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static UpgradeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout parameters only. The root is attached afterwards through addView when
     * attachToParent is true, and parent must then be non-null.
     */
    public static UpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.upgrade_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpgradeBinding bind(View rootView) {
        // id always holds the id being looked up, so when a check fails and control falls out of
        // the nested ifs, the exception below names that view. For example, with tv_content found
        // and btn_cancel absent, id is R.id.btn_cancel when the throw runs.
        int id = R.id.tv_content;
        TextView tvContent = rootView.findViewById(id);
        if (tvContent != null) {
            id = R.id.btn_cancel;
            TextView btnCancel = rootView.findViewById(id);
            if (btnCancel != null) {
                id = R.id.btn_upgrade;
                TextView btnUpgrade = rootView.findViewById(id);
                if (btnUpgrade != null) {
                    return new UpgradeBinding((LinearLayout) rootView, tvContent, btnCancel, btnUpgrade);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
