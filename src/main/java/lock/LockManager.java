package lock;

import android.app.Activity;

import device.DeviceLocker;

/**
 * The lock screen's handle on the app's {@link DeviceLocker}: unlocking through it lets the user
 * back into the app.
 */
public class LockManager {

    private final Activity activity;

    public LockManager(Activity activity) {
        this.activity = activity;
    }

    /** The password was entered: unlocks the app. */
    public void unlock() {
        DeviceLocker.of(activity.getApplication()).unlock();
    }

    /** Whether the app is still locked. */
    public boolean isLocked() {
        return DeviceLocker.of(activity.getApplication()).isLocked();
    }
}
