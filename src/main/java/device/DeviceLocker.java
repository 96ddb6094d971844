package device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import com.tormenix.app.base.PreferenceStore;

/**
 * The app's device lock (one per application). While the lock is switched on (the general
 * preference lock_flag, written by the lock settings), the app starts locked and locks again each
 * time it goes to the background; {@link #checkLock()}, run when a screen resumes, then opens the
 * lock screen (DeviceLockActivity), which asks for the password (lock_pwd) and calls
 * {@link #unlock()} once it is entered.
 */
public class DeviceLocker {

    /** The lock screen, named here so that this class does not depend on the screens. */
    public static final String LOCK_ACTIVITY = "com.tormenix.app.system.view.activity.DeviceLockActivity";

    static final String KEY_LOCK_FLAG = "lock_flag";

    private static DeviceLocker instance;

    private final Application application;
    private boolean locked = true;
    private final Set<Activity> startedActivities = new HashSet<>();
    private Activity resumedActivity;

    /**
     * The lock of this application, made on first use (the application makes it in onCreate, so
     * that it sees every screen start and stop).
     */
    public static synchronized DeviceLocker of(Application application) {
        if (instance == null || instance.application != application) {
            instance = new DeviceLocker(application);
        }
        return instance;
    }

    private DeviceLocker(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
                startedActivities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities.remove(activity) && startedActivities.isEmpty()
                        && !activity.isChangingConfigurations()) {
                    // The app went to the background: it is locked when it comes back.
                    locked = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                startedActivities.remove(activity);
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }
        });
    }

    /** Whether the lock is switched on in the settings. */
    public boolean isLockEnabled() {
        return PreferenceStore.init(application).getBoolean(KEY_LOCK_FLAG, false);
    }

    /** Whether the lock screen must be passed before the app is used. */
    public boolean isLocked() {
        return locked && isLockEnabled();
    }

    /**
     * Opens the lock screen when the lock is on and the app is locked (not when the lock screen
     * itself is in front). Returns whether it was opened.
     */
    public boolean checkLock() {
        if (!isLocked()) {
            return false;
        }
        Activity current = resumedActivity;
        if (current != null && LOCK_ACTIVITY.equals(current.getClass().getName())) {
            return false;
        }
        Intent intent = new Intent().setClassName(application, LOCK_ACTIVITY);
        if (current != null) {
            current.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
        return true;
    }

    /** The password was entered: the app stays unlocked until it goes to the background. */
    public void unlock() {
        locked = false;
    }

    /**
     * The lock settings switched the lock on with a newly confirmed password: the user who just set
     * it is not sent to the lock screen until the app goes to the background.
     */
    public void onLockEnabled() {
        unlock();
    }

    /** The lock settings switched the lock off: nothing is left locked. */
    public void onLockDisabled() {
        unlock();
    }

    /** Locks the app now (the lock screen opens on the next {@link #checkLock()}). */
    public void lock() {
        locked = true;
    }
}
