/*
 * Drives SHealthActivity under Robolectric against HealthDataStore and HealthPermissionManager,
 * whose installed state, consent answer and granted set the tests control. setUp marks Samsung
 * Health installed, revokes every permission and sets consent to refuse, so each test grants only
 * what it allows. Turning the switch on asks for permission. The outcome decides the switch, the
 * sHealth_switch preference and the contents of HealthPermissionManager.granted().
 */
package healthlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.system.view.activity.SHealthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The Samsung Health screen asks Samsung Health (the stand-in) for weight write access; off clears it. */
@RunWith(RobolectricTestRunner.class)
public class SamsungHealthLinkTest {

    /**
     * The single key the connect test expects in the granted set: write access to weight.
     */
    private static final HealthPermissionManager.PermissionKey WEIGHT_WRITE = new HealthPermissionManager.PermissionKey(
            "com.samsung.health.weight", HealthPermissionManager.PermissionType.WRITE);

    @Before
    public void setUp() {
        HealthDataStore.setInstalled(true);
        HealthPermissionManager.revokeAll();
        // Consent is refused by default; the connect test turns it on before opening the screen.
        HealthPermissionManager.answerConsent(false);
    }

    @After
    public void tearDown() {
        HealthDataStore.setInstalled(false);
        // Reset so the consent answer does not carry into other tests.
        HealthPermissionManager.answerConsent(false);
    }

    private static SHealthActivity open() throws Exception {
        return (SHealthActivity) ScreenTour.open(SHealthActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void connectsWithWeightWriteAccessAndDisconnects() throws Exception {
        HealthPermissionManager.answerConsent(true);
        SHealthActivity screen = open();
        screen.switchBtn.setChecked(true);
        ScreenTour.settle(100);
        assertTrue(screen.switchBtn.isChecked());
        assertTrue(PreferenceStore.getInstance().getBoolean("sHealth_switch", false));
        // Exactly one permission ends up granted, the weight write key.
        assertEquals(Collections.singleton(WEIGHT_WRITE), HealthPermissionManager.granted());

        screen.switchBtn.setChecked(false);
        ScreenTour.settle(100);
        // Reading with the default true proves that false was written.
        assertFalse(PreferenceStore.getInstance().getBoolean("sHealth_switch", true));
    }

    @Test
    public void aRefusedPermissionLeavesItOff() throws Exception {
        SHealthActivity screen = open();
        screen.switchBtn.setChecked(true);
        ScreenTour.settle(100);
        // With consent refused, the switch flips back off and nothing is granted.
        assertFalse(screen.switchBtn.isChecked());
        assertFalse(PreferenceStore.getInstance().getBoolean("sHealth_switch", true));
        assertTrue(HealthPermissionManager.granted().isEmpty());
    }

    @Test
    public void withoutSamsungHealthItStaysOff() throws Exception {
        // Consent is allowed here, so only the missing Samsung Health keeps the switch off.
        HealthDataStore.setInstalled(false);
        HealthPermissionManager.answerConsent(true);
        SHealthActivity screen = open();
        screen.switchBtn.setChecked(true);
        ScreenTour.settle(100);
        assertFalse(screen.switchBtn.isChecked());
    }
}
