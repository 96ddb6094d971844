/*
 * Wraps the terms_activity layout by finding two required RelativeLayout children by ID and
 * exposing them together with the LinearLayout root. Both inflate overloads delegate to bind,
 * which looks up privacy_policy and then terms_of_user, and throws a NullPointerException naming
 * the first one that is absent.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormenix.app.R;

public final class TermsActivityBinding implements ViewBinding {

    public final RelativeLayout privacyPolicy;

    public final RelativeLayout termsOfUser;

    private TermsActivityBinding(LinearLayout rootView,
            RelativeLayout privacyPolicy, RelativeLayout termsOfUser) {
        this.root = rootView;
        this.privacyPolicy = privacyPolicy;
        this.termsOfUser = termsOfUser;
    }

    private final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates detached, so the caller must add getRoot to a window or parent itself.
     */
    public static TermsActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TermsActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.terms_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TermsActivityBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so breaking out leaves it pointing at the view that wasn't
        // found.
        missingId: {
            id = R.id.privacy_policy;
            RelativeLayout privacyPolicy = (RelativeLayout) ViewBindings
                    .findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.terms_of_user;
            RelativeLayout termsOfUser = (RelativeLayout) ViewBindings
                    .findChildViewById(rootView, id);
            if (termsOfUser == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout happens only after both children are found, so a
            // wrong root type surfaces as ClassCastException rather than as the missing-view
            // message.
            return new TermsActivityBinding((LinearLayout) rootView, privacyPolicy, termsOfUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
