/*
 * Wraps the device-password screen. inflate builds system_device_password_activity, attaches it to
 * a parent only when asked, and bind then fetches the title bar and the XSwitchButton by id. bind
 * throws at the first view that is missing and casts the root to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for system_device_password_activity: the title bar and the switch of the device password.
 */
public final class SystemDevicePasswordActivityBinding {

    private final LinearLayout root;

    public final TitleBar titleBar;
    public final XSwitchButton switchButton;

    /**
     * Private, so that instances come only from bind, which has already checked both views for
     * null.
     */
    private SystemDevicePasswordActivityBinding(LinearLayout root, TitleBar titleBar, XSwitchButton switchButton) {
        this.root = root;
        this.titleBar = titleBar;
        this.switchButton = switchButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SystemDevicePasswordActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SystemDevicePasswordActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added by hand, so bind receives this layout's root and not
        // the parent.
        View root = inflater.inflate(R.layout.system_device_password_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SystemDevicePasswordActivityBinding bind(View rootView) {
        TitleBar titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
        }
        // Looked up after the title bar, so when both views are absent the message names titleBar.
        XSwitchButton switchButton = rootView.findViewById(R.id.switchButton);
        if (switchButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switchButton));
        }
        // A root that is not a LinearLayout fails here with ClassCastException.
        return new SystemDevicePasswordActivityBinding((LinearLayout) rootView, titleBar, switchButton);
    }
}
