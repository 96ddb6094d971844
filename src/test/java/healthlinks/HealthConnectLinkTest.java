/*
 * Drives HealthConnectActivity under Robolectric. Turning the switch on makes the screen request
 * Android permissions, and the test answers that request. Once the permissions are granted, a
 * measurement is written into HealthConnectClient.getWritten() as a WeightRecord followed by a
 * BodyFatRecord. A local AccountServer serves the API for the whole class. setUp picks a current
 * user, which also resets the stored permission request count, and marks Health Connect installed
 * with an empty written list; tearDown marks it uninstalled again.
 */
package healthlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.health.connect.datatypes.BodyFatRecord;
import android.health.connect.datatypes.Record;
import android.health.connect.datatypes.WeightRecord;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;
import com.tormenix.app.system.view.activity.HealthConnectActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import availability.Availability;
import config.ApiConfig;
import androidx.health.connect.client.HealthConnectClient;
import healthconnect.HealthConnectManager;
import server.AccountServer;

/**
 * The Health Connect screen asks for the write permissions; once granted, a measurement's weight and
 * body fat go to Health Connect (the stand-in's store) as records built by app/records; off stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthConnectLinkTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        HealthLinkSetup.currentUser();
        HealthConnectClient.setInstalledForTest(true);
        // Records would otherwise collect across tests, and the first test asserts exactly two.
        HealthConnectClient.getWritten().clear();
    }

    @After
    public void tearDown() {
        HealthConnectClient.setInstalledForTest(false);
    }

    /** As the settings screen does: checks Health Connect's status, then opens its screen. */
    private static HealthConnectActivity open() throws Exception {
        // With the client marked installed the status must be AVAILABLE; the last test covers the
        // other case.
        assertEquals(Availability.AVAILABLE, HealthConnectManager.INSTANCE.getStatus(RuntimeEnvironment.getApplication()));
        HealthConnectActivity screen = (HealthConnectActivity) ScreenTour.open(
                HealthConnectActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        ScreenTour.settle(100);
        return screen;
    }

    private static XSwitchButton switchOf(HealthConnectActivity screen) {
        return screen.findViewById(R.id.switchButton);
    }

    /** Switches on and answers the permission request (the person allows or not) a moment later. */
    private static void switchOn(HealthConnectActivity screen, boolean allow) {
        switchOf(screen).setChecked(true);
        // The request can arrive after later posted work, so the loop waits up to 30 more
        // settle(100) rounds for it to appear.
        ScreenTour.settle(300);
        for (int i = 0; i < 30 && shadowOf(screen).getLastRequestedPermission() == null; i++) {
            ScreenTour.settle(100);
        }
        // If no request ever arrived, this is null and the next line throws, which fails the test.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Every requested permission gets the same answer, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            // On allow, the application is also granted the permissions, so permission checks the
            // screen makes find them, and not just the results array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivers the answer the way the system would, with the request's own code and permission
        // list.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ScreenTour.settle(300);
    }

    @Test
    public void aMeasurementIsWrittenAsWeightAndBodyFatRecords() throws Exception {
        HealthConnectActivity screen = open();
        switchOn(screen, true);
        assertTrue(switchOf(screen).isChecked());

        MeasuredDataModel m = HealthLinkSetup.measure(screen, 72.4f, 21.5f);
        // The records may be written after saveMeasuredData returns, so the loop waits until two
        // arrive or 30 rounds pass.
        for (int i = 0; i < 30 && HealthConnectClient.getWritten().size() < 2; i++) {
            ScreenTour.settle(100);
        }
        List<Record> written = HealthConnectClient.getWritten();
        assertEquals(2, written.size());
        WeightRecord weight = (WeightRecord) written.get(0);
        // 72.4 kg is 72400 g; a 5 g tolerance covers float rounding.
        assertEquals(72400, weight.getWeight().getInGrams(), 5);
        // The record time is the measurement's millisecond stamp truncated to whole seconds.
        assertEquals(m.getTimeStamp() / 1000, weight.getTime().getEpochSecond());
        // The client record id joins the package name, the user id and the millisecond timestamp
        // with underscores.
        assertEquals(screen.getPackageName() + "_" + m.getUserId() + "_" + m.getTimeStamp(),
                weight.getMetadata().getClientRecordId());
        // The second record is the body fat, 21.5 percent.
        assertEquals(21.5, ((BodyFatRecord) written.get(1)).getPercentage().getValue(), 0.01);
    }

    @Test
    public void aRefusedPermissionLeavesHealthConnectOff() throws Exception {
        HealthConnectActivity screen = open();
        switchOn(screen, false);
        // A denial leaves the switch and the health_connect_switch preference off, and the request
        // count, reset to 0 in setUp, is now 1.
        assertFalse(switchOf(screen).isChecked());
        assertFalse(PreferenceStore.getInstance().getBoolean("health_connect_switch", true));
        assertEquals(1, HealthConnectActivity.Companion.getRequestCount());
    }

    @Test
    public void withoutHealthConnectTheStatusIsNotAvailable() {
        // Marked uninstalled, the manager reports that a provider update is required rather than
        // AVAILABLE.
        HealthConnectClient.setInstalledForTest(false);
        assertEquals(Availability.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED,
                HealthConnectManager.INSTANCE.getStatus(RuntimeEnvironment.getApplication()));
    }
}
