/*
 * Drives GoogleFitActivity through a full link cycle under Robolectric. Turning the switch on
 * starts a sign-in activity, whose result leads to a Fit consent activity, and the consent result
 * decides whether the switch and the google_fit_switch preference stay on. A local AccountServer
 * is started once for the class, and its address becomes the API base URL before any screen opens.
 * Measurements are fed through HealthLinkSetup.measure, and FitClients.written() collects the data
 * sets sent to Fit. setUp clears that list, and setUp and tearDown switch Play Services
 * availability on and off so each test starts alike.
 */
package healthlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.system.view.activity.GoogleFitActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.ApiConfig;
import fitness.FitClients;
import server.AccountServer;

/** The Google Fit screen signs in through Google's sign-in and consent screens (the stand-in), a measurement reaches Fit, switching off stops it. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitLinkTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for every test in the class; its base URL is published as a system property
        // before any screen makes an API call.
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
        GoogleApiAvailability.setInstalled(true);
        // Written data sets would collect across tests, and the size checks count from zero.
        FitClients.written().clear();
    }

    @After
    public void tearDown() {
        // Reset so that later tests do not find Play Services marked as installed.
        GoogleApiAvailability.setInstalled(false);
    }

    private static GoogleFitActivity open() throws Exception {
        return (GoogleFitActivity) ScreenTour.open(GoogleFitActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
    }

    /** Switches on and answers the sign-in screen, then the consent screen (allow or not). */
    private static void connect(GoogleFitActivity screen, boolean allow) {
        screen.switchBtn.setChecked(true);
        // Checking the switch must have started the sign-in activity; its intent is taken and
        // answered with RESULT_OK and an account.
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.answer("owner@example.com", false));
        Intent consent = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoogleSignIn.ACTION_FIT_CONSENT, consent.getAction());
        // Only an allowed consent returns an account (built with true); a refusal returns
        // RESULT_CANCELED with no data.
        shadowOf(screen).receiveResult(consent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                allow ? GoogleSignIn.answer("owner@example.com", true) : null);
        // Lets the screen finish handling both results before the caller checks the switch and the
        // preference.
        ScreenTour.settle(200);
    }

    @Test
    public void connectsSendsWeightAndFatAndDisconnects() throws Exception {
        GoogleFitActivity screen = open();
        connect(screen, true);
        assertTrue(screen.switchBtn.isChecked());
        assertTrue(PreferenceStore.getInstance().getBoolean("google_fit_switch", false));

        // One measurement of 72.4 kg and 21.5 % fat yields two data sets in order: first the
        // weight set under com.google.weight, then one whose first point carries the percentage.
        HealthLinkSetup.measure(screen, 72.4f, 21.5f);
        ScreenTour.settle(200);
        assertEquals(2, FitClients.written().size());
        DataSet weight = FitClients.written().get(0);
        assertEquals("com.google.weight", weight.getDataSource().getDataType().getName());
        // A 0.01 tolerance absorbs float rounding in the stored value.
        assertEquals(72.4f, weight.getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.01f);
        assertEquals(21.5f, FitClients.written().get(1).getDataPoints().get(0).getValue(Field.FIELD_PERCENTAGE).asFloat(), 0.01f);

        // Switching off writes false, and reading with the default true proves it was written.
        screen.switchBtn.setChecked(false);
        ScreenTour.settle(100);
        assertFalse(PreferenceStore.getInstance().getBoolean("google_fit_switch", true));
        HealthLinkSetup.measure(screen, 71.0f, 0f);
        ScreenTour.settle(200);
        // The second measurement adds nothing, so the count is still the 2 from before.
        assertEquals(2, FitClients.written().size());
    }

    @Test
    public void aRefusedConsentLeavesGoogleFitOffWithTheMessage() throws Exception {
        GoogleFitActivity screen = open();
        connect(screen, false);
        // A refusal turns the switch back off, shows the connect-failed toast, and leaves no
        // signed-in account.
        assertFalse(screen.switchBtn.isChecked());
        assertFalse(PreferenceStore.getInstance().getBoolean("google_fit_switch", true));
        assertEquals(screen.getString(R.string.googlefit_connect_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(screen));
    }

    @Test
    public void withoutPlayServicesTheSwitchIsDisabled() throws Exception {
        // Availability is turned off before the screen opens, so the switch is disabled from the
        // start.
        GoogleApiAvailability.setInstalled(false);
        assertFalse(open().switchBtn.isEnabled());
    }
}
