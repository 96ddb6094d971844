/*
 * Checks that DeviceLocker, driven by the activity lifecycle that Robolectric plays out, locks and
 * unlocks according to the "lock_flag" preference. setUp wipes the shared PreferenceStore, takes
 * the locker and puts it in the locked state, so each test begins locked with the flag absent.
 * Tests that want the lock on set the flag before building any activity, then read isLocked and
 * checkLock and the intent the screen started.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tormenix.app.base.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lock.LockManager;

/**
 * The device lock: off unless lock_flag is set; when on, the app starts locked, a resumed screen
 * opens the lock screen, unlocking lets the app be used, and going to the background locks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceLockerTest {

    private Application app;
    private DeviceLocker locker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing and committing removes any "lock_flag" left by an earlier test, so every test
        // starts with the lock switched off.
        PreferenceStore.init(app).edit().clear().commit();
        locker = DeviceLocker.of(app);
        // Even after this lock(), lockOffOpensNothing sees isLocked() return false, so the flag
        // decides the result, not just this call.
        locker.lock();
    }

    /**
     * commit() writes synchronously, so the flag is in the store before the next activity is built
     * and resumed.
     */
    private static void setLockEnabled(boolean enabled) {
        PreferenceStore.getInstance().edit().putBoolean("lock_flag", enabled).commit();
    }

    @Test
    public void lockOffOpensNothing() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(locker.isLocked());
        assertFalse(locker.checkLock());
        assertNull(Shadows.shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void lockOnOpensLockScreenUntilUnlocked() {
        // The flag must be set before setup(), because the resume inside setup() is what opens the
        // lock screen.
        setLockEnabled(true);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(locker.isLocked());
        assertTrue(locker.checkLock());
        Intent started = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DeviceLocker.LOCK_ACTIVITY, started.getComponent().getClassName());

        // Unlocking goes through a LockManager built on the screen, yet the locker taken in setUp
        // reports unlocked, so the test expects the two to share their lock state.
        new LockManager(screen.get()).unlock();
        assertFalse(locker.isLocked());
        assertFalse(locker.checkLock());
    }

    @Test
    public void goingToTheBackgroundLocksAgain() {
        setLockEnabled(true);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        locker.unlock();
        assertFalse(locker.isLocked());
        // Stopping the only started screen is what counts as going to the background here.
        screen.pause().stop();
        assertTrue(locker.isLocked());
    }

    @Test
    public void aSecondScreenKeepsTheAppUnlocked() {
        setLockEnabled(true);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        locker.unlock();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // With the second screen still started the app stays unlocked; only stopping the last
        // started screen locks it.
        first.pause().stop();
        assertFalse(locker.isLocked());
        second.pause().stop();
        assertTrue(locker.isLocked());
    }
}
