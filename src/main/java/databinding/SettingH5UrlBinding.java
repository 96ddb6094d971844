/*
 * Keeps typed references to the eight views of the H5 URL screen, a label, six buttons and a text
 * field, under a LinearLayout root. inflate builds the tree from the layout resource and passes it
 * to bind. bind looks up the IDs from one array in a loop and casts the results by position.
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
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for activity_setting_h5_url, the H5 debug screen.
 */
public final class SettingH5UrlBinding implements ViewBinding {

    /**
     * Top view of the tree. bind's cast requires the layout's top view to be a LinearLayout.
     */
    private final LinearLayout root;

    public final TextView testH5Url;
    public final Button apiUrl;
    public final Button sitUrl;
    public final Button lqqUrl;
    public final Button lzpUrl;
    public final Button wyfUrl;
    public final EditText etModifyUrl;
    public final Button modifyUrl;

    private SettingH5UrlBinding(LinearLayout root, TextView testH5Url, Button apiUrl, Button sitUrl, Button lqqUrl,
                                Button lzpUrl, Button wyfUrl, EditText etModifyUrl, Button modifyUrl) {
        this.root = root;
        this.testH5Url = testH5Url;
        this.apiUrl = apiUrl;
        this.sitUrl = sitUrl;
        this.lqqUrl = lqqUrl;
        this.lzpUrl = lzpUrl;
        this.wyfUrl = wyfUrl;
        this.etModifyUrl = etModifyUrl;
        this.modifyUrl = modifyUrl;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SettingH5UrlBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unresolved until it is added to a
        // parent.
        return inflate(inflater, null, false);
    }

    public static SettingH5UrlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds by hand when attachToParent is true. In that case a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_setting_h5_url, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SettingH5UrlBinding bind(View rootView) {
        // The array order fixes both the order of the checks and the index of each view in views.
        // The casts below depend on it: views[6] must come from et_modify_url, the one EditText,
        // and views[0] from test_h5_url, the one TextView.
        int[] ids = {R.id.test_h5_url, R.id.api_url, R.id.sit_url, R.id.lqq_url, R.id.lzp_url, R.id.wyf_url,
                R.id.et_modify_url, R.id.modify_url};
        View[] views = new View[ids.length];
        // The loop throws on the first null, so if both sit_url and modify_url are absent, sit_url
        // is named.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The casts run only after all eight lookups, so a view of the wrong class surfaces here
        // as ClassCastException, after the missing-view check has passed.
        return new SettingH5UrlBinding((LinearLayout) rootView, (TextView) views[0], (Button) views[1],
                (Button) views[2], (Button) views[3], (Button) views[4], (Button) views[5], (EditText) views[6],
                (Button) views[7]);
    }
}
