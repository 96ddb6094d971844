/*
 * Keeps typed references to the athlete switch and seven text views of the athlete mode screen
 * under a LinearLayout root. inflate builds the tree from the layout resource and passes it to
 * bind. bind looks up the IDs in field order and either returns an instance with every field set
 * or throws for the first ID that is missing.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

/**
 * Binding for activity_set_athlete_mode (the name is the one SetAthleteModeActivity imports): the athlete switch and its criteria.
 */
public final class PermissionHelper implements ViewBinding {

    /**
     * Top view of the tree. bind's cast requires the layout's top view to be a LinearLayout.
     */
    private final LinearLayout root;

    /**
     * Each field is final and non-null after bind, since bind only constructs once all lookups
     * succeed.
     */
    public final XSwitchButton athleteSwitch;
    public final TextView suitableText;
    public final TextView agedText;
    public final TextView exerciseText;
    public final TextView heartbeatText;
    public final TextView recalibrateText;
    public final TextView bodyfatText;
    public final TextView learnMoreText;

    private PermissionHelper(LinearLayout root, XSwitchButton athleteSwitch, TextView suitableText, TextView agedText, TextView exerciseText, TextView heartbeatText, TextView recalibrateText, TextView bodyfatText, TextView learnMoreText) {
        this.root = root;
        this.athleteSwitch = athleteSwitch;
        this.suitableText = suitableText;
        this.agedText = agedText;
        this.exerciseText = exerciseText;
        this.heartbeatText = heartbeatText;
        this.recalibrateText = recalibrateText;
        this.bodyfatText = bodyfatText;
        this.learnMoreText = learnMoreText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PermissionHelper inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unresolved until the root is placed
        // in a parent.
        return inflate(inflater, null, false);
    }

    public static PermissionHelper inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attachToParent is true, so the add is done by hand
        // below. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_set_athlete_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static PermissionHelper bind(View rootView) {
        int id;
        // Each failed lookup breaks to the shared throw, and id was set just before that lookup,
        // so it still names the missing view.
        missingId: {
            id = R.id.athleteSwitch;
            // athleteSwitch must be an XSwitchButton. A view of another class under this ID fails
            // here with ClassCastException.
            XSwitchButton athleteSwitch = (XSwitchButton) ViewBindings.findChildViewById(rootView, id);
            if (athleteSwitch == null) {
                break missingId;
            }
            id = R.id.suitableText;
            TextView suitableText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (suitableText == null) {
                break missingId;
            }
            id = R.id.agedText;
            TextView agedText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (agedText == null) {
                break missingId;
            }
            id = R.id.exerciseText;
            TextView exerciseText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (exerciseText == null) {
                break missingId;
            }
            id = R.id.heartbeatText;
            TextView heartbeatText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (heartbeatText == null) {
                break missingId;
            }
            id = R.id.recalibrateText;
            TextView recalibrateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recalibrateText == null) {
                break missingId;
            }
            id = R.id.bodyfatText;
            TextView bodyfatText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyfatText == null) {
                break missingId;
            }
            id = R.id.learnMoreText;
            TextView learnMoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (learnMoreText == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeed. With both agedText and learnMoreText
            // absent, agedText is reported because it is checked earlier.
            return new PermissionHelper((LinearLayout) rootView, athleteSwitch, suitableText, agedText, exerciseText, heartbeatText, recalibrateText, bodyfatText, learnMoreText);
        }
        // The local variable reuses the label's name, which Java allows because labels have a
        // separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
