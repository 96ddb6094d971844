package binding;

import Oooo0.quataza0Ofitindexfitindexo_2;
import Oooo0.quatazaOfitindex00Oo_2;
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
public final class UserRegisterBinding implements quataza0Ofitindexfitindexo_2 {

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
    public ScrollView quatazaOfitindex00Oo() {
        return root;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static UserRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UserRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_register_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static UserRegisterBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.avatarView;
            ImageView avatarView = (ImageView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (avatarView == null) {
                break missingId;
            }
            id = R.id.tipText;
            TextView tipText = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (tipText == null) {
                break missingId;
            }
            id = R.id.usernameInput;
            EditText usernameInput = (EditText) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (usernameInput == null) {
                break missingId;
            }
            id = R.id.birthdayView;
            TextView birthdayView = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (birthdayView == null) {
                break missingId;
            }
            id = R.id.heightView;
            TextView heightView = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (heightView == null) {
                break missingId;
            }
            id = R.id.manLayout;
            LinearLayout manLayout = (LinearLayout) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (manLayout == null) {
                break missingId;
            }
            id = R.id.manIcon;
            ImageView manIcon = (ImageView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (manIcon == null) {
                break missingId;
            }
            id = R.id.manLabel;
            TextView manLabel = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (manLabel == null) {
                break missingId;
            }
            id = R.id.womanLayout;
            LinearLayout womanLayout = (LinearLayout) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (womanLayout == null) {
                break missingId;
            }
            id = R.id.womanIcon;
            ImageView womanIcon = (ImageView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (womanIcon == null) {
                break missingId;
            }
            id = R.id.womanLabel;
            TextView womanLabel = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (womanLabel == null) {
                break missingId;
            }
            id = R.id.athleteModeButton;
            TextView athleteModeButton = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (athleteModeButton == null) {
                break missingId;
            }
            id = R.id.switchButton;
            XSwitchButton switchButton = (XSwitchButton) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (switchButton == null) {
                break missingId;
            }
            id = R.id.athleteHintView;
            TextView athleteHintView = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (athleteHintView == null) {
                break missingId;
            }
            id = R.id.submitButton;
            Button submitButton = (Button) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            return new UserRegisterBinding((ScrollView) rootView, avatarView, tipText, usernameInput, birthdayView, heightView, manLayout, manIcon, manLabel, womanLayout, womanIcon, womanLabel, athleteModeButton, switchButton, athleteHintView, submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
