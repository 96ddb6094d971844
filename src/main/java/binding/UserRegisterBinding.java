/*
 * Gathers the fifteen views of the new account profile form so the register screen can read and
 * update them directly. inflate builds R.layout.user_register_activity detached, attaches it to
 * parent when asked, and passes the root to bind. bind looks each view up in a fixed order inside
 * a labelled block, and the first failed lookup breaks out so the method throws naming that view.
 * Only a full set of lookups reaches the private constructor, so every field of a returned binding
 * is non-null.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

/**
 * Binding for user_register_activity, the profile form of a new account.
 */
public final class UserRegisterBinding implements ViewBinding {

    /**
     * Root of the form. bind requires it to be a ScrollView and casts it only after all fifteen
     * lookups succeed.
     */
    private final ScrollView root;

    public final ImageView avatarView;
    public final TextView tipText;
    public final EditText usernameInput;
    public final TextView birthdayView;
    public final TextView heightView;
    public final LinearLayout manLayout;
    public final ImageView manIcon;
    public final TextView manLabel;
    public final LinearLayout womanLayout;
    public final ImageView womanIcon;
    public final TextView womanLabel;
    public final TextView athleteModeButton;
    public final XSwitchButton switchButton;
    public final TextView athleteHintView;
    public final Button submitButton;

    /**
     * Private, so bind is the only way to build an instance and the non-null guarantee holds.
     */
    private UserRegisterBinding(ScrollView root, ImageView avatarView, TextView tipText, EditText usernameInput, TextView birthdayView, TextView heightView, LinearLayout manLayout, ImageView manIcon, TextView manLabel, LinearLayout womanLayout, ImageView womanIcon, TextView womanLabel, TextView athleteModeButton, XSwitchButton switchButton, TextView athleteHintView, Button submitButton) {
        this.root = root;
        this.avatarView = avatarView;
        this.tipText = tipText;
        this.usernameInput = usernameInput;
        this.birthdayView = birthdayView;
        this.heightView = heightView;
        this.manLayout = manLayout;
        this.manIcon = manIcon;
        this.manLabel = manLabel;
        this.womanLayout = womanLayout;
        this.womanIcon = womanIcon;
        this.womanLabel = womanLabel;
        this.athleteModeButton = athleteModeButton;
        this.switchButton = switchButton;
        this.athleteHintView = athleteHintView;
        this.submitButton = submitButton;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static UserRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent forced to false, so parent only supplies layout parameters,
     * then adds the root itself. Passing true with a null parent fails at addView.
     */
    public static UserRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_register_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static UserRegisterBinding bind(View rootView) {
        // Holds the id of the lookup in progress. It is set before each search so that, after a
        // break, it still names the view that was not found.
        int id;
        // Normal completion returns from inside this block, so breaking out is the only way to
        // reach the throw below. For example, if avatarView and tipText are found but
        // usernameInput is not, the break leaves id at R.id.usernameInput and the message names
        // that resource.
        missingId: {
            id = R.id.avatarView;
            // findChildViewById looks only below the root and returns null when the root is not a
            // ViewGroup. So a root that is not a group fails here at avatarView rather than at the
            // cast.
            ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }
            id = R.id.tipText;
            TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }
            id = R.id.usernameInput;
            EditText usernameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (usernameInput == null) {
                break missingId;
            }
            id = R.id.birthdayView;
            TextView birthdayView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (birthdayView == null) {
                break missingId;
            }
            id = R.id.heightView;
            TextView heightView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (heightView == null) {
                break missingId;
            }
            id = R.id.manLayout;
            LinearLayout manLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (manLayout == null) {
                break missingId;
            }
            id = R.id.manIcon;
            ImageView manIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (manIcon == null) {
                break missingId;
            }
            id = R.id.manLabel;
            TextView manLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manLabel == null) {
                break missingId;
            }
            id = R.id.womanLayout;
            LinearLayout womanLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (womanLayout == null) {
                break missingId;
            }
            id = R.id.womanIcon;
            ImageView womanIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (womanIcon == null) {
                break missingId;
            }
            id = R.id.womanLabel;
            TextView womanLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (womanLabel == null) {
                break missingId;
            }
            id = R.id.athleteModeButton;
            TextView athleteModeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (athleteModeButton == null) {
                break missingId;
            }
            id = R.id.switchButton;
            XSwitchButton switchButton = (XSwitchButton) ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }
            id = R.id.athleteHintView;
            TextView athleteHintView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (athleteHintView == null) {
                break missingId;
            }
            id = R.id.submitButton;
            Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // The ScrollView cast is the last step, so a layout whose root is another type passes
            // every lookup and then throws ClassCastException here.
            return new UserRegisterBinding((ScrollView) rootView, avatarView, tipText, usernameInput, birthdayView, heightView, manLayout, manIcon, manLabel, womanLayout, womanIcon, womanLabel, athleteModeButton, switchButton, athleteHintView, submitButton);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
