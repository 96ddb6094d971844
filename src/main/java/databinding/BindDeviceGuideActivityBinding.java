/*
 * Inflates bind_device_guide_activity or wraps an existing instance. It resolves two step texts
 * with their images and a next button of a custom button class. bind checks these views in field
 * order and throws on the first one that is missing. Both inflate overloads end in bind.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.custombtntextview.HasBgButton;

/**
 * Binding for bind_device_guide_activity, the two steps before pairing a Wi-Fi scale (BindDeviceGuideActivity).
 */
public final class BindDeviceGuideActivityBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Field names are camelCase forms of snake_case layout IDs such as first_step_text, and error
     * messages show the IDs.
     */
    public final TextView firstStepText;
    public final ImageView batteryImage;
    public final TextView secondStepText;
    public final ImageView lightImage;
    /**
     * Typed as the custom HasBgButton; the cast in bind requires that class or a subclass under
     * next_button.
     */
    public final HasBgButton nextButton;

    /**
     * The parameters pair a TextView with an ImageView twice; bind passes them in the same order,
     * and a swap within a pair would not compile but a swap between pairs would.
     */
    private BindDeviceGuideActivityBinding(LinearLayout root, TextView firstStepText, ImageView batteryImage, TextView secondStepText, ImageView lightImage, HasBgButton nextButton) {
        this.root = root;
        this.firstStepText = firstStepText;
        this.batteryImage = batteryImage;
        this.secondStepText = secondStepText;
        this.lightImage = lightImage;
        this.nextButton = nextButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static BindDeviceGuideActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root to parent itself; parent must be non-null
     * if attachToParent is true.
     */
    public static BindDeviceGuideActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bind_device_guide_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static BindDeviceGuideActivityBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.first_step_text;
            TextView firstStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstStepText == null) {
                break missingId;
            }
            id = R.id.battery_image;
            ImageView batteryImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (batteryImage == null) {
                break missingId;
            }
            id = R.id.second_step_text;
            TextView secondStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondStepText == null) {
                break missingId;
            }
            id = R.id.light_image;
            ImageView lightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (lightImage == null) {
                break missingId;
            }
            // Checked last, so it is reported only when the four views before it were found.
            id = R.id.next_button;
            HasBgButton nextButton = (HasBgButton) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // Requires a LinearLayout root; any other root type throws ClassCastException.
            return new BindDeviceGuideActivityBinding((LinearLayout) rootView, firstStepText, batteryImage, secondStepText, lightImage, nextButton);
        }
        // Example: a layout without light_image breaks after three successful lookups, and the
        // message ends in ":id/light_image".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
