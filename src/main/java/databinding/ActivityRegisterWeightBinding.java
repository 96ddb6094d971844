/*
 * Inflates register_weight_activity or wraps an existing instance of it, then looks up the ruler
 * and the confirm button and stores them with the root. Both inflate overloads end in bind, which
 * throws if either view is absent.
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
import com.tormenix.app.other.widget.ruler.RulerView;

/**
 * Binding for register_weight_activity, the weight step after a Wi-Fi scale is found.
 */
public final class ActivityRegisterWeightBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Custom ruler widget cast straight from the lookup; a view of another class under this ID
     * fails with ClassCastException.
     */
    public final RulerView rulerView;
    public final Button confirmButton;

    private ActivityRegisterWeightBinding(LinearLayout root, RulerView rulerView, Button confirmButton) {
        this.root = root;
        this.rulerView = rulerView;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityRegisterWeightBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root to parent itself afterwards; parent must
     * be non-null when attachToParent is true.
     */
    public static ActivityRegisterWeightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.register_weight_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityRegisterWeightBinding bind(View rootView) {
        int id;
        missingId: {
            // The ruler is checked first, so if both views are missing the message names
            // rulerView.
            id = R.id.rulerView;
            RulerView rulerView = (RulerView) ViewBindings.findChildViewById(rootView, id);
            if (rulerView == null) {
                break missingId;
            }
            id = R.id.confirmButton;
            Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast to succeed, otherwise
            // ClassCastException is thrown.
            return new ActivityRegisterWeightBinding((LinearLayout) rootView, rulerView, confirmButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
