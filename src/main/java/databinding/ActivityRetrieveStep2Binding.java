/*
 * Inflates retrieve_step2_activity or wraps an existing instance, and resolves nine child views.
 * These are a row, icon and label for each of the man and woman choices, plus the birthday and
 * height fields and the next button. bind checks them in that order and throws on the first one
 * that is missing. Both inflate overloads end by calling bind.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for retrieve_step2_activity, the gender, birthday and height step of account retrieval.
 */
public final class ActivityRetrieveStep2Binding implements ViewBinding {

    private final LinearLayout root;

    /**
     * The two row, icon and label triples share types, so the constructor call in bind must keep
     * their order or the man and woman views would be silently swapped.
     */
    public final LinearLayout manLay;
    public final ImageView manIv;
    public final TextView manTv;
    public final LinearLayout womanLay;
    public final ImageView womanIv;
    public final TextView womanTv;
    public final TextView birthdayTv;
    /**
     * Typed as TextView despite the Et suffix; the cast in bind also accepts an EditText, since
     * EditText extends TextView.
     */
    public final TextView heightEt;
    public final Button nextBtn;

    /**
     * Private; only bind creates instances, passing views in the order of these parameters.
     */
    private ActivityRetrieveStep2Binding(LinearLayout root, LinearLayout manLay, ImageView manIv, TextView manTv, LinearLayout womanLay, ImageView womanIv, TextView womanTv, TextView birthdayTv, TextView heightEt, Button nextBtn) {
        this.root = root;
        this.manLay = manLay;
        this.manIv = manIv;
        this.manTv = manTv;
        this.womanLay = womanLay;
        this.womanIv = womanIv;
        this.womanTv = womanTv;
        this.birthdayTv = birthdayTv;
        this.heightEt = heightEt;
        this.nextBtn = nextBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityRetrieveStep2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then calls addView by hand; a true flag with a null
     * parent throws NullPointerException.
     */
    public static ActivityRetrieveStep2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.retrieve_step2_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityRetrieveStep2Binding bind(View rootView) {
        int id;
        missingId: {
            // The row IDs carry a step2_ prefix and the button ID is retrieve_step2_btn, so error
            // messages use those names rather than the field names.
            id = R.id.step2_manLay;
            LinearLayout manLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (manLay == null) {
                break missingId;
            }
            id = R.id.manIv;
            ImageView manIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (manIv == null) {
                break missingId;
            }
            id = R.id.manTv;
            TextView manTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manTv == null) {
                break missingId;
            }
            id = R.id.step2_womanLay;
            LinearLayout womanLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (womanLay == null) {
                break missingId;
            }
            id = R.id.womanIv;
            ImageView womanIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (womanIv == null) {
                break missingId;
            }
            id = R.id.womanTv;
            TextView womanTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (womanTv == null) {
                break missingId;
            }
            // The birthday_tv ID maps to the field birthdayTv; the snake_case ID is what
            // getResourceName reports if it is missing.
            id = R.id.birthday_tv;
            TextView birthdayTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (birthdayTv == null) {
                break missingId;
            }
            id = R.id.heightEt;
            TextView heightEt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (heightEt == null) {
                break missingId;
            }
            id = R.id.retrieve_step2_btn;
            Button nextBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }
            // A root that is not a LinearLayout throws ClassCastException here, after all nine
            // lookups have passed.
            return new ActivityRetrieveStep2Binding((LinearLayout) rootView, manLay, manIv, manTv, womanLay, womanIv, womanTv, birthdayTv, heightEt, nextBtn);
        }
        // Example: a layout lacking womanIv passes the first four checks, breaks on the fifth, and
        // the message ends in ":id/womanIv".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
