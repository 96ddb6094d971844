/*
 * Keeps typed references to the nine views of the Wi-Fi name and password screen under a
 * LinearLayout root: title, two text fields, guide layout and icons, and two buttons. inflate
 * builds the tree from the layout resource and hands it to bind. bind looks up the IDs in field
 * order and builds the instance only when every one is present, so its final fields are never
 * null.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for set_wifi_pwd_activity, where the user enters the Wi-Fi network and its password (SetWiFiPwdActivity).
 */
public final class SetWiFiPwdBinding implements ViewBinding {

    /**
     * Top view of the tree. bind casts the given view to LinearLayout, so a different root type
     * fails with ClassCastException.
     */
    private final LinearLayout root;

    /**
     * The private constructor sets all fields once, and only bind calls it.
     */
    public final TextView titleText;
    public final LinearLayout initialLayout;
    public final EditText ssidEditText;
    public final EditText passwordEditText;
    public final LinearLayout guideLayout;
    public final ImageView guideOpenIcon;
    public final ImageView guideFlashIcon;
    public final TextView bindDeviceButton;
    public final Button nextButton;

    private SetWiFiPwdBinding(LinearLayout root, TextView titleText, LinearLayout initialLayout, EditText ssidEditText, EditText passwordEditText, LinearLayout guideLayout, ImageView guideOpenIcon, ImageView guideFlashIcon, TextView bindDeviceButton, Button nextButton) {
        this.root = root;
        this.titleText = titleText;
        this.initialLayout = initialLayout;
        this.ssidEditText = ssidEditText;
        this.passwordEditText = passwordEditText;
        this.guideLayout = guideLayout;
        this.guideOpenIcon = guideOpenIcon;
        this.guideFlashIcon = guideFlashIcon;
        this.bindDeviceButton = bindDeviceButton;
        this.nextButton = nextButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SetWiFiPwdBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not resolved, so the root has no
        // layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    public static SetWiFiPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root by hand only on request. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.set_wifi_pwd_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SetWiFiPwdBinding bind(View rootView) {
        int id;
        // Before each lookup, id is set to the ID being searched. A break carries that value to
        // the throw below.
        missingId: {
            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.initial_layout;
            LinearLayout initialLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (initialLayout == null) {
                break missingId;
            }
            id = R.id.ssid_edit_text;
            // Both text fields must be EditText. A view of another class with this ID fails the
            // cast with ClassCastException instead of being reported as missing.
            EditText ssidEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (ssidEditText == null) {
                break missingId;
            }
            id = R.id.password_edit_text;
            EditText passwordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }
            id = R.id.guide_layout;
            LinearLayout guideLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (guideLayout == null) {
                break missingId;
            }
            id = R.id.guide_open_icon;
            ImageView guideOpenIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (guideOpenIcon == null) {
                break missingId;
            }
            id = R.id.guide_flash_icon;
            ImageView guideFlashIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (guideFlashIcon == null) {
                break missingId;
            }
            id = R.id.bind_device_button;
            // bind_device_button is cast to TextView, not Button, so the layout may use any
            // TextView or subclass under this ID.
            TextView bindDeviceButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bindDeviceButton == null) {
                break missingId;
            }
            id = R.id.next_button;
            Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // Reached only when all nine views were found. If guide_layout and next_button are
            // both absent, guide_layout is reported, since it is checked first.
            return new SetWiFiPwdBinding((LinearLayout) rootView, titleText, initialLayout, ssidEditText, passwordEditText, guideLayout, guideOpenIcon, guideFlashIcon, bindDeviceButton, nextButton);
        }
        // The message gives the missing ID's resource name via getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
