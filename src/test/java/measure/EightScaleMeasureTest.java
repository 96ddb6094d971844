package measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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

import java.lang.reflect.Proxy;

import ble.BleMeasurePresenter;
import ble.EvreVikView;
import config.ApiConfig;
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
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EvreVikView view = (EvreVikView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EvreVikView.class}, (proxy, method, args) -> {
                    if (method.getReturnType() == Context.class) return context;
                    if (method.getReturnType() == boolean.class) return false;
                    return null;
                });
        BleMeasurePresenter presenter = new BleMeasurePresenter(context, view);
        presenter.registerReceivers();
        presenter.checkBluetoothAndStart();
        StandInScale scale = new StandInScale("C4:7B:00:00:00:08");
        ScanDevice device = new ScanDevice();
        device.setMac(scale.getMac());
        assertTrue(presenter.connectScannedDevice(device));
        assertTrue(scale.acceptConnection());
        Activity screen = ScreenTour.open(EightScaleMeasureActivity.Companion.createIntent(context));

        scale.weighing(62.4);
        ScreenTour.settle(300);
        String shown = ((TextView) screen.findViewById(R.id.weightText)).getText().toString();
        assertEquals("137.6lb", shown); // 62.4 kg in the default unit, pounds

        scale.steady(62.4, 500);
        ScreenTour.settle(300);
        assertTrue(screen.isFinishing());
    }
}
