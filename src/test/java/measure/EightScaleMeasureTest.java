/*
 * A Robolectric test that connects a StandInScale through the BLE presenter, opens the
 * eight-electrode measuring screen, and then feeds the scale a changing weight followed by a
 * steady one. A local account server runs for the class, and its URL reaches the app through the
 * ApiConfig property. The connection is set up before the screen opens.
 */
package measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.measure.view.activity.EightScaleMeasureActivity;
import com.tormenix.app.system.model.ble.ScanDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import ble.BleMeasurePresenter;
import config.ApiConfig;
import scale.ScaleMeasureTest;
import scalesim.StandInScale;
import server.AccountServer;

/** The eight-electrode screen shows the scale's weight as it comes in and closes on the finished measurement. */
@RunWith(RobolectricTestRunner.class)
public class EightScaleMeasureTest {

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

    @Test
    public void weightAndMeasurementReachTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BleMeasurePresenter presenter = ScaleMeasureTest.weighing(new java.util.ArrayList<>());
        StandInScale scale = new StandInScale("C4:7B:00:00:00:08");
        ScanDevice device = new ScanDevice();
        device.setMac(scale.getMac());
        // Both sides are checked: the presenter starts the connection and the scale accepts it; if
        // either returns false, the test stops before the screen opens.
        assertTrue(presenter.connectScannedDevice(device));
        assertTrue(scale.acceptConnection());
        Activity screen = ScreenTour.open(EightScaleMeasureActivity.Companion.createIntent(context));

        scale.weighing(62.4);
        ScreenTour.settle(300);
        String shown = ((TextView) screen.findViewById(R.id.weightText)).getText().toString();
        // 62.4 kg × 2.2046 ≈ 137.57, shown with one decimal as 137.6, followed by lb with no
        // space.
        assertEquals("137.6lb", shown); // 62.4 kg in the default unit, pounds

        // A steady reading at the same weight is expected to end the measurement, and isFinishing
        // shows that the screen closed on it.
        scale.steady(62.4, 500);
        ScreenTour.settle(300);
        assertTrue(screen.isFinishing());
    }
}
