/*
 * Follows one reading from upload to assignment. A registered account binds a scale by MAC, the
 * scale uploads a weight and resistance to the local server, and the UI walks through the measure
 * tab, the unknown-data list and the assign screen. One server serves the whole class; each test
 * starts with the last tap forgotten and ends with its screens closed. The final checks read the
 * server directly: the owner holds one measurement and the account's unknown list is empty.
 */
package wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.measure.view.activity.UnKnownAssignActivity;
import com.tormenix.app.measure.view.activity.UnKnownMeasureDataActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import account.Journey;
import account.RegisterLoginTest;
import api.ApiClient;
import config.ApiConfig;
import measureadapter.UnKnownDataAdapter;
import network.RequestParams;
import remote.DeviceApiClient;
import repo.MeasuredDataRepo;
import server.AccountServer;
import users.CurrentUserManager;
import wifiscale.StandInWifiScale;

/**
 * A Wi-Fi scale bound to the account uploads a reading to the server; the measure tab finds it
 * among the account's unknown measurements, the unknown-data screen lists it, and giving it to the
 * owner makes it the owner's measurement on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScaleMeasurementTest {

    /**
     * The same colon-separated MAC is used to bind the scale and for its upload.
     */
    private static final String MAC = "A1:B2:C3:D4:E5:FA";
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
    public void forgetLastTap() throws Exception {
        Journey.forgetLastTap();
    }

    @After
    public void closeScreens() {
        Journey.clearTask();
    }

    @Test
    public void anUploadedReadingReachesTheAppAndIsGivenToTheOwner() throws Exception {
        Activity main = RegisterLoginTest.register("wifi@example.org", "secret1");
        // A fresh account has no unknown readings, so the unknown banner starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.unknown_rl).getVisibility());

        JsonObject scale = new JsonObject();
        scale.addProperty("mac", MAC);
        scale.addProperty("internal_model", "0E01");
        JsonArray binds = new JsonArray();
        binds.add(scale);
        // The bind request sends the scale list under device_binds, inside a JSON string passed as
        // device_json.
        JsonObject deviceJson = new JsonObject();
        deviceJson.add("device_binds", binds);
        new DeviceApiClient().bindDevices(new RequestParams().put("device_json", deviceJson.toString())).blockingFirst();
        // The scale sends 72.4 with resistance 512, and the server must answer OK.
        assertEquals(AccountServer.OK, new StandInWifiScale(MAC, server.baseUrl()).upload(72.4f, 512));

        // Back on the measure tab, its presenter asks for the account's unknown measurements.
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.measureRly);
        // Gives the tab's request time to come back before the banner must show.
        ScreenTour.settle(800);
        assertEquals(View.VISIBLE, main.findViewById(R.id.unknown_rl).getVisibility());
        Journey.tap(main, R.id.unknown_btn);
        Activity unknown = Journey.next(main, UnKnownMeasureDataActivity.class);
        // The expected row text comes from the adapter's own formatter, so the check follows the
        // app's unit and rounding.
        String shown = UnKnownDataAdapter.Companion.formatWeight(unknown, 72.4f);
        List<String> texts = ScreenTour.visibleTexts(unknown);
        assertTrue(texts.toString(), texts.contains(shown));
        // The reading's day heads the list.
        assertTrue(texts.toString(), texts.contains(DateFormat.getMediumDateFormat(unknown).format(new Date())));
        Journey.tapText(unknown, shown);
        Journey.tapText(unknown, unknown.getString(R.string.distribute));
        Activity assign = Journey.next(unknown, UnKnownAssignActivity.class);
        // Picks the owner by the display name on the assign screen, then confirms.
        Journey.tapText(assign, "Ann");
        Journey.tap(assign, R.id.sureBtn);
        ScreenTour.settle(800);

        assertTrue(assign.isFinishing());
        // The current user's id is the owner; that owner's server measurements must now hold the
        // reading, with its weight and resistance.
        long owner = CurrentUserManager.INSTANCE.getCurrentUser().getUserId();
        JsonArray given = server.measurementsOf(owner);
        assertEquals(1, given.size());
        assertEquals(72.4f, given.get(0).getAsJsonObject().get("weight").getAsFloat(), 0.001f);
        assertEquals(512, given.get(0).getAsJsonObject().get("resistance").getAsInt());
        // After assignment, the account's unknown-measurement list on the server is empty.
        JsonObject temps = ApiClient.getInstance().get(MeasuredDataRepo.LIST, new RequestParams());
        assertEquals(0, temps.getAsJsonArray("measurement_temps_ary").size());
    }
}
