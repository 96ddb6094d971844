/*
 * Binds the pager and the dot container of MelveDorActivity's tip screen beneath a LinearLayout
 * root, exposed through ViewBinding. inflate creates the tree and optionally attaches it; bind
 * resolves both views or throws with the name of the missing one.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.tormenix.app.R;

/**
 * Binding for activity_measure_tip: MelveDorActivity's pages and their indicator dots.
 */
public final class ActivityMeasureTipBinding implements ViewBinding {

    private final LinearLayout root;

    public final ViewPager viewPager;
    public final LinearLayout indicatorContainer;

    private ActivityMeasureTipBinding(LinearLayout root, ViewPager viewPager, LinearLayout indicatorContainer) {
        this.root = root;
        this.viewPager = viewPager;
        this.indicatorContainer = indicatorContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityMeasureTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMeasureTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so parent only lends layout params; when attachToParent is true
        // parent must not be null.
        View root = inflater.inflate(R.layout.activity_measure_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMeasureTipBinding bind(View rootView) {
        // id tracks the lookup in progress, so the throw names the first view not found.
        int id = R.id.viewPager;
        // Searches only below the root; the cast throws ClassCastException if the id belongs to a
        // view of another type.
        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
        if (viewPager != null) {
            id = R.id.indicatorContainer;
            LinearLayout indicatorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (indicatorContainer != null) {
                // Reached only when both views exist; the root cast assumes a LinearLayout.
                return new ActivityMeasureTipBinding((LinearLayout) rootView, viewPager, indicatorContainer);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
