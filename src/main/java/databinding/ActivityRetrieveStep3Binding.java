/*
 * Inflates retrieve_step3_activity or wraps an existing instance, then resolves the ruler widget
 * and the next button and keeps them with the LinearLayout root. All lookups happen in bind, which
 * both inflate overloads reach.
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
 * Binding for retrieve_step3_activity, the weight step of account retrieval.
 */
public final class ActivityRetrieveStep3Binding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Must be a RulerView or a subclass of it; the cast in bind fails otherwise.
     */
    public final RulerView ruler;
    public final Button nextBtn;

    private ActivityRetrieveStep3Binding(LinearLayout root, RulerView ruler, Button nextBtn) {
        this.root = root;
        this.ruler = ruler;
        this.nextBtn = nextBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityRetrieveStep3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches manually; parent may be null only when
     * attachToParent is false.
     */
    public static ActivityRetrieveStep3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.retrieve_step3_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityRetrieveStep3Binding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ruler;
            RulerView ruler = (RulerView) ViewBindings.findChildViewById(rootView, id);
            if (ruler == null) {
                break missingId;
            }
            // The field nextBtn comes from the ID retrieve_step3_btn, which is the name a
            // missing-view message would show.
            id = R.id.retrieve_step3_btn;
            Button nextBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }
            return new ActivityRetrieveStep3Binding((LinearLayout) rootView, ruler, nextBtn);
        }
        // Reached only through a break, so id holds the ID of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
