/*
 * Wraps the screen that sets the device password. inflate creates
 * system_device_password_set_activity detached, adds it to parent when attachToParent is true, and
 * passes the root to bind. bind fetches the title bar and the LockPwdView and stops at the first
 * missing one with a NullPointerException naming its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.lookpwdview.LockPwdView;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for system_device_password_set_activity: the title bar and the password pad that sets the device password.
 */
public final class SystemDevicePasswordSetActivityBinding {

    private final LinearLayout root;

    /**
     * Public final fields, set once in the constructor; a returned binding never holds null in
     * them.
     */
    public final TitleBar titleBar;
    public final LockPwdView lockPwdView;

    private SystemDevicePasswordSetActivityBinding(LinearLayout root, TitleBar titleBar, LockPwdView lockPwdView) {
        this.root = root;
        this.titleBar = titleBar;
        this.lockPwdView = lockPwdView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With no parent, no container applies the layout params declared on the root.
     */
    public static SystemDevicePasswordSetActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SystemDevicePasswordSetActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.system_device_password_set_activity, parent, false);
        // A null parent with attachToParent true ends in a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SystemDevicePasswordSetActivityBinding bind(View rootView) {
        TitleBar titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
        }
        LockPwdView lockPwdView = rootView.findViewById(R.id.lockPwdView);
        if (lockPwdView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lockPwdView));
        }
        // The root is cast without a check; a layout whose root is not a LinearLayout throws
        // ClassCastException.
        return new SystemDevicePasswordSetActivityBinding((LinearLayout) rootView, titleBar, lockPwdView);
    }
}
