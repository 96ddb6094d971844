/*
 * Inflates or wraps device_lock_activity and hands out its LockPwdView. Unlike the other holders,
 * it does not implement ViewBinding, so getRoot is a plain method and the object cannot be passed
 * where that interface is expected.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.lookpwdview.LockPwdView;

/**
 * Binding for device_lock_activity: the password pad of the lock screen.
 */
public final class DeviceLockActivityBinding {

    private final LinearLayout root;

    public final LockPwdView lockPwdView;

    private DeviceLockActivityBinding(LinearLayout root, LockPwdView lockPwdView) {
        this.root = root;
        this.lockPwdView = lockPwdView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DeviceLockActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceLockActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_lock_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DeviceLockActivityBinding bind(View rootView) {
        // findViewById on the root also matches the root itself, whereas
        // ViewBindings.findChildViewById only searches its children. The result is assigned
        // through the generic return type, so a view of another type with this ID throws
        // ClassCastException.
        LockPwdView lockPwdView = rootView.findViewById(R.id.lockPwdView);
        if (lockPwdView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lockPwdView));
        }
        return new DeviceLockActivityBinding((LinearLayout) rootView, lockPwdView);
    }
}
