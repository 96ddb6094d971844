/*
 * Turns the about-screen layout into a holder of typed view references. inflate builds
 * R.layout.system_about_activity, adds it to a parent only when asked, and hands the root to bind.
 * bind looks up six views by id in a fixed order and stops with an exception at the first one that
 * is absent, so every field of a returned binding is set. The root must be a LinearLayout, because
 * bind casts it without a check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for system_about_activity: the title bar, brand, version row (with the new-version dot) and company.
 */
public final class SystemAboutActivityBinding {

    /**
     * The inflated layout itself, exposed through getRoot; bind stores the view it was given here
     * after the cast.
     */
    private final LinearLayout root;

    /**
     * These fields are final and public and are filled once by the private constructor, so callers
     * read them directly and cannot swap a view afterwards.
     */
    public final TitleBar titleBar;
    public final TextView brandText;
    public final RelativeLayout versionLayout;
    public final TextView versionText;
    public final ImageView newVersionDot;
    public final TextView companyText;

    private SystemAboutActivityBinding(LinearLayout root, TitleBar titleBar, TextView brandText, RelativeLayout versionLayout, TextView versionText, ImageView newVersionDot, TextView companyText) {
        this.root = root;
        this.titleBar = titleBar;
        this.brandText = brandText;
        this.versionLayout = versionLayout;
        this.versionText = versionText;
        this.newVersionDot = newVersionDot;
        this.companyText = companyText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so no container applies the root's layout params and nothing is
     * attached.
     */
    public static SystemAboutActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SystemAboutActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false and added afterwards. That way
        // inflate returns the layout's own root, not the parent that LayoutInflater gives back
        // when it attaches.
        View root = inflater.inflate(R.layout.system_about_activity, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SystemAboutActivityBinding bind(View rootView) {
        // findViewById searches the root and its whole subtree, so a nested view with this id is
        // found too.
        TitleBar titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) {
            // getResourceName turns the numeric id into its readable resource name for the
            // message; it is called only on this failure path.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
        }
        TextView brandText = rootView.findViewById(R.id.brandText);
        if (brandText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.brandText));
        }
        RelativeLayout versionLayout = rootView.findViewById(R.id.versionLayout);
        if (versionLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.versionLayout));
        }
        TextView versionText = rootView.findViewById(R.id.versionText);
        if (versionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.versionText));
        }
        ImageView newVersionDot = rootView.findViewById(R.id.newVersionDot);
        if (newVersionDot == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.newVersionDot));
        }
        TextView companyText = rootView.findViewById(R.id.companyText);
        if (companyText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.companyText));
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout, and that
        // happens only after all six lookups have passed.
        return new SystemAboutActivityBinding((LinearLayout) rootView, titleBar, brandText, versionLayout, versionText, newVersionDot, companyText);
    }
}
