/*
 * Binds the two buttons of the initial data screen beneath a LinearLayout root and exposes them
 * through the ViewBinding interface. bind looks up each button in turn and builds the binding only
 * when both exist; otherwise it reports which id was absent.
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

/**
 * Binding for activity_initial_data: the choice between entering the initial values by hand and
 * measuring them with a scale.
 */
public final class ActivityInitialDataBinding implements ViewBinding {

    private final LinearLayout root;

    public final Button manualInputBtn;
    public final Button measureBtn;

    private ActivityInitialDataBinding(LinearLayout root, Button manualInputBtn, Button measureBtn) {
        this.root = root;
        this.manualInputBtn = manualInputBtn;
        this.measureBtn = measureBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityInitialDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityInitialDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_initial_data, parent, false);
        // Inflated with attachToRoot false, so a true attachToParent needs a non-null parent to
        // add the view to.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityInitialDataBinding bind(View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.manualInputBtn;
            // ViewBindings.findChildViewById searches below the root, never the root itself.
            Button manualInputBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (manualInputBtn == null) {
                // Leaving the labeled block skips the constructor and falls through to the error.
                break missingId;
            }
            id = R.id.measureBtn;
            Button measureBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (measureBtn == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; another root type throws
            // ClassCastException.
            return new ActivityInitialDataBinding((LinearLayout) rootView, manualInputBtn, measureBtn);
        }
        // The numeric id becomes its full resource name, so the message names the view in readable
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
