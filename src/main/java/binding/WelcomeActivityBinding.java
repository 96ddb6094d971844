/*
 * Wraps the welcome_activity layout: inflate builds the view tree, and bind looks up an ImageView
 * and three Buttons, in order, under the RelativeLayout root. Each lookup sets id first, so a
 * missing child ends the search and its resource name goes into the thrown NullPointerException.
 * The found views are kept as public final fields, two of them under names other than their IDs.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormenix.app.R;

public final class WelcomeActivityBinding implements ViewBinding {

    public final ImageView bgImageView;

    /**
     * Holds the view with ID gdprTv, which bind casts to Button.
     */
    public final Button gdprBtn;

    public final Button loginBtn;

    /**
     * Holds the Button found under registerBtn; the constructor renames it on assignment.
     */
    public final Button startBtn;

    private WelcomeActivityBinding(RelativeLayout rootView,
            ImageView bgImageView, Button gdprTv, Button loginBtn,
            Button registerBtn) {
        this.root = rootView;
        this.bgImageView = bgImageView;
        this.gdprBtn = gdprTv;
        this.loginBtn = loginBtn;
        this.startBtn = registerBtn;
    }

    private final RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    public static WelcomeActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated without attaching and then added to parent only when attachToParent is
     * true, so parent must be non-null in that case.
     */
    public static WelcomeActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.welcome_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WelcomeActivityBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bgImageView;
            ImageView bgImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bgImageView == null) {
                break missingId;
            }

            id = R.id.gdprTv;
            Button gdprTv = (Button) ViewBindings.findChildViewById(rootView, id);
            if (gdprTv == null) {
                break missingId;
            }

            id = R.id.loginBtn;
            Button loginBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }

            id = R.id.registerBtn;
            Button registerBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerBtn == null) {
                break missingId;
            }

            // The RelativeLayout cast comes last, so a wrong root type throws ClassCastException
            // only after all four children were found.
            return new WelcomeActivityBinding((RelativeLayout) rootView, bgImageView, gdprTv,
                    loginBtn, registerBtn);
        }
        // The ID left by the last lookup is turned into its resource name for the message; for
        // example, when only registerBtn is absent, the message names registerBtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
