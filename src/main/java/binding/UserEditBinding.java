/*
 * Exposes the profile editing screen's views as fields. inflate builds
 * R.layout.user_edit_activity, optionally adds it to parent, and hands the root to bind. bind only
 * checks that the root is a LinearLayout before the constructor looks up every view by id. No
 * lookup result is checked, so any field whose id is absent from the layout is null, and callers
 * must allow for that.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

/** View binding of user_edit_activity (UserEditActivity: the profile of a user). */
public final class UserEditBinding {

    private final LinearLayout root;
    public final ImageView avatarImage;
    public final EditText nameEdit;
    public final LinearLayout maleLayout;
    public final ImageView maleImage;
    public final TextView maleText;
    public final LinearLayout femaleLayout;
    public final ImageView femaleImage;
    public final TextView femaleText;
    public final LinearLayout birthdayLayout;
    public final TextView birthdayText;
    public final LinearLayout heightLayout;
    public final TextView heightText;
    public final LinearLayout athleteModeLayout;
    public final TextView athleteModeButton;
    public final XSwitchButton athleteSwitch;
    public final TextView hintText;
    public final Button modifyPasswordButton;
    public final Button nextButton;
    public final Button saveButton;

    /**
     * Each findViewById searches the root and all its descendants and returns the first match or
     * null. The order of these assignments does not matter, since none depends on another.
     */
    private UserEditBinding(LinearLayout root) {
        this.root = root;
        avatarImage = root.findViewById(R.id.avatarImage);
        nameEdit = root.findViewById(R.id.nameEdit);
        maleLayout = root.findViewById(R.id.maleLayout);
        maleImage = root.findViewById(R.id.maleImage);
        maleText = root.findViewById(R.id.maleText);
        femaleLayout = root.findViewById(R.id.femaleLayout);
        femaleImage = root.findViewById(R.id.femaleImage);
        femaleText = root.findViewById(R.id.femaleText);
        birthdayLayout = root.findViewById(R.id.birthdayLayout);
        birthdayText = root.findViewById(R.id.birthdayText);
        heightLayout = root.findViewById(R.id.heightLayout);
        heightText = root.findViewById(R.id.heightText);
        athleteModeLayout = root.findViewById(R.id.athleteModeLayout);
        athleteModeButton = root.findViewById(R.id.athleteModeButton);
        athleteSwitch = root.findViewById(R.id.athleteSwitch);
        hintText = root.findViewById(R.id.hintText);
        modifyPasswordButton = root.findViewById(R.id.modifyPasswordButton);
        nextButton = root.findViewById(R.id.nextButton);
        saveButton = root.findViewById(R.id.saveButton);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static UserEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, as addView is called on it.
     */
    public static UserEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.user_edit_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Rejects any root that is not a LinearLayout, including null, with IllegalArgumentException
     * rather than the NullPointerException used for missing views. A layout that lacks some ids
     * still binds.
     */
    public static UserEditBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("not the root of user_edit_activity");
        }
        return new UserEditBinding((LinearLayout) view);
    }
}
