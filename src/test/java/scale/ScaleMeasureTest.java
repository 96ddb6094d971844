package scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.system.model.ble.ScanDevice;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ble.BleMeasurePresenter;
import ble.EvreVikView;
import config.ApiConfig;
import scalesim.StandInScale;
import server.AccountServer;

/** A scanned scale is connected and its weight frames become the user's stored measurement. */
@RunWith(RobolectricTestRunner.class)
public class ScaleMeasureTest {

    /**
     * Shared by all tests in this class, and by IsenseAdvertTest through weighing, which uses no
     * server of its own.
     */
    private static AccountServer server;
    private final List<MeasuredDataModel> measured = new ArrayList<>();
    private StandInScale scale;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * The measuring presenter of a screen that collects its measurements in {@code measured}, hearing
     * the scale layer, with Bluetooth on and weights counting.
     */
    public static BleMeasurePresenter weighing(List<MeasuredDataModel> measured) {
        Context context = RuntimeEnvironment.getApplication();
        // Bluetooth is switched on before checkBluetoothAndStart, which the presenter calls below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The proxy answers by return type: the application for Context, false for boolean and
        // null otherwise, also appending each onMeasured argument. Any view method returning
        // another primitive type would fail on that null.
        EvreVikView view = (EvreVikView) Proxy.newProxyInstance(ScaleMeasureTest.class.getClassLoader(),
                new Class<?>[]{EvreVikView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMeasured")) measured.add((MeasuredDataModel) args[0]);
                    if (method.getReturnType() == Context.class) return context;
                    if (method.getReturnType() == boolean.class) return false;
                    return null;
                });
        BleMeasurePresenter presenter = new BleMeasurePresenter(context, view);
        // Receivers are registered before measuring starts.
        presenter.registerReceivers();
        presenter.checkBluetoothAndStart();
        return presenter;
    }

    @Before
    public void connectScale() {
        BleMeasurePresenter presenter = weighing(measured);
        scale = new StandInScale("C4:7B:00:00:00:01");
        ScanDevice device = new ScanDevice();
        device.setMac(scale.getMac());
        // Connecting succeeds only if the scale's MAC is accepted, and the scale must then accept
        // the link before frames flow.
        assertTrue(presenter.connectScannedDevice(device));
        assertTrue(scale.acceptConnection());
        idle();
    }

    @Test
    public void steadyWeightIsStored() {
        // A weighing frame at 40.0 kg, then a steady one at 72.5 kg with impedance 500; only the
        // steady one is expected to become a measurement.
        scale.weighing(40.0);
        scale.steady(72.5, 500);
        idle();
        assertEquals(1, measured.size());
        // Looks the row up by the reported measurement's user id and timestamp, so it checks what
        // was stored, not just what was reported.
        MeasuredDataModel stored = measuredata.MeasuredDataDao.INSTANCE.find(measured.get(0).getUserId(), measured.get(0).getTimeStamp());
        assertEquals(72.5f, stored.getWeight(), 0.001f);
    }

    @Test
    public void shortPacketIsIgnored() {
        // An 11-byte packet, shorter than the 17-byte frame below; the assert expects no
        // measurement from it.
        scale.send(new byte[]{(byte) 0xAC, 0, 0, 0, 1, 0x52, 0x1C, 50, 0, 0, 1});
        idle();
        assertEquals(0, measured.size());
    }

    @Test
    public void repeatedSteadyFrameCountsOnce() {
        byte[] frame = new byte[17];
        frame[4] = 9;
        // Bytes 5 and 6 hold the weight low byte first: 0x1C84 is 7300.
        frame[5] = (byte) 0x84;
        frame[6] = 0x1C; // 7300 hundredths: 73.00 kg
        frame[10] = 1;
        scale.send(frame);
        // A clone has the same contents in a distinct array, so counting once cannot hinge on the
        // presenter seeing the same array twice.
        scale.send(frame.clone());
        idle();
        assertEquals(1, measured.size());
        assertEquals(73.0f, measured.get(0).getWeight(), 0.001f);
    }

    private static void idle() {
        // Runs every task posted to the main looper, so sent frames are processed before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
