package scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.ArrayList;
import java.util.List;

import ble.BleMeasurePresenter;
import ble.ScanManager;
import config.ApiConfig;
import scalesim.StandInScale;
import server.AccountServer;

/** A scale that sends its weight in its advertisements: the scan hands them to handler.IsenseAdvHandler. */
@RunWith(RobolectricTestRunner.class)
public class IsenseAdvertTest {

    private static AccountServer server;
    /**
     * Filled by the presenter's proxy view each time it calls onMeasured.
     */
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

    @Before
    public void scanScale() {
        BleMeasurePresenter presenter = ScaleMeasureTest.weighing(measured);
        // The scan is started before the scale sends anything, so the adverts can reach the
        // presenter.
        new ScanManager(RuntimeEnvironment.getApplication()).startScan();
        scale = new StandInScale("C4:7B:00:00:00:21");
        ScanDevice device = new ScanDevice();
        device.setMac(scale.getMac());
        assertTrue(presenter.connectScannedDevice(device));
        idle();
    }

    @Test
    public void steadyAdvertIsMeasured() {
        // advertise returns how many listeners got the advert; exactly one is expected here.
        assertEquals(1, scale.advertise(advert(0xB0, 2, 4000, 0)));
        scale.advertise(advert(0xAA, 2, 7300, 500));
        idle();
        assertEquals(1, measured.size());
        assertEquals(73.0f, measured.get(0).getWeight(), 0.001f);
    }

    @Test
    public void repeatedSteadyAdvertCountsOnceUntilWeighingAgain() {
        // The same steady advert sent twice counts once; only after an advert with another status
        // does the next steady advert count again.
        scale.advertise(advert(0xBB, 1, 655, 0));
        scale.advertise(advert(0xBB, 1, 655, 0));
        idle();
        assertEquals(1, measured.size());
        assertEquals(65.5f, measured.get(0).getWeight(), 0.001f);
        scale.advertise(advert(0xB0, 1, 500, 0));
        scale.advertise(advert(0xAA, 0, 66, 480));
        idle();
        assertEquals(2, measured.size());
        assertEquals(66.0f, measured.get(1).getWeight(), 0.001f);
    }

    @Test
    public void badOrForeignAdvertsAreIgnored() {
        // Has the status byte set but only 20 bytes, one short of a full advert. The asserts
        // expect it, an advert with precision code 3, and an advert from another MAC to give no
        // measurement.
        byte[] shortRecord = new byte[20];
        shortRecord[11] = (byte) 0xAA;
        scale.advertise(shortRecord);
        scale.advertise(advert(0xAA, 3, 7300, 500));
        new StandInScale("C4:7B:00:00:00:22").advertise(advert(0xAA, 2, 7300, 500));
        idle();
        assertEquals(0, measured.size());
    }

    /** The 21-byte advert: status at 11, precision code at 12, weight (big-endian) 13-16, impedance 17-18. */
    private static byte[] advert(int status, int precision, int rawWeight, int impedance) {
        byte[] record = new byte[21];
        record[11] = (byte) status;
        record[12] = (byte) precision;
        // Big-endian over four bytes: 7300 is 0x00001C84, so bytes 13 to 16 are 0x00, 0x00, 0x1C,
        // 0x84.
        record[13] = (byte) (rawWeight >>> 24);
        record[14] = (byte) (rawWeight >>> 16);
        record[15] = (byte) (rawWeight >>> 8);
        record[16] = (byte) rawWeight;
        record[17] = (byte) (impedance >> 8);
        record[18] = (byte) impedance;
        return record;
    }

    private static void idle() {
        // Runs every task posted to the main looper, so delivered adverts are handled before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
