package ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.system.model.ble.ScanDevice;
import com.tormenix.app.system.view.activity.SelleLorOtaActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.zip.CRC32;

import ble.BleMeasurePresenter;
import ble.EvreVikView;
import config.ApiConfig;
import entity.KingNewDevice;
import scalesim.StandInScale;
import server.AccountServer;
import server.FirmwareServer;
import database.DatabaseManager;
import user.DeviceManager;
import user.UserManager;

/** The firmware update screen downloads the firmware and sends it to the connected scale. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private static final String MAC = "C4:7B:00:00:00:01";
    private static AccountServer server;
    private FirmwareServer files;
    private StandInScale scale;
    private final byte[] firmware = new byte[1000];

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
    public void connectScale() throws Exception {
        // A new file server for each test, closed again in stopFiles.
        files = FirmwareServer.start();
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        KingNewDevice bound = new KingNewDevice();
        bound.setMac(MAC);
        // Starts at version 10, so a success test expects 12 in the store and a failure test
        // expects 10 to remain.
        bound.setFirmwareVersion(10);
        // Bound on the side the app shows now (the account's when one is logged in, else the local one).
        DeviceManager.saveDevice(bound, new UserManager().isLoggedIn() ? 1L : DatabaseManager.LOCAL_USER_ID);
        // A dynamic proxy stands in for EvreVikView without a real class: methods returning
        // Context get the application, methods returning boolean get false, and every other method
        // gets null.
        EvreVikView view = (EvreVikView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EvreVikView.class}, (proxy, method, args) -> {
                    if (method.getReturnType() == Context.class) return context;
                    if (method.getReturnType() == boolean.class) return false;
                    return null;
                });
        BleMeasurePresenter presenter = new BleMeasurePresenter(context, view);
        presenter.registerReceivers();
        presenter.checkBluetoothAndStart();
        scale = new StandInScale(MAC);
        ScanDevice device = new ScanDevice();
        device.setMac(MAC);
        assertTrue(presenter.connectScannedDevice(device));
        assertTrue(scale.acceptConnection());
        // Runs the callbacks that the connection posted to the main thread before a test opens the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopFiles() {
        files.close();
        // An update the scale never answered would count as running into later tests.
        connection.ScaleConnection.setUpgrading(false);
    }

    private Activity update(String checkCode) throws Exception {
        // Readies the scale to take the firmware before opening the screen; open alone skips this
        // step, which the back-press test relies on.
        scale.acceptFirmware();
        return open(checkCode);
    }

    private Activity open(String checkCode) throws Exception {
        // The image is published under a fixed name, and the returned URL is passed on to the
        // screen.
        String url = files.publish("scale-12.bin", firmware);
        // As the measure screen opens it when the user accepts the new firmware.
        return ScreenTour.open(SelleLorOtaActivity.OtaIntentFactory.createIntent(
                RuntimeEnvironment.getApplication(), url, checkCode, 12));
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // Long.toHexString gives lowercase hex without leading zeros; for example, a value of
        // 0x0ABC becomes "abc".
        return Long.toHexString(crc.getValue());
    }

    /** Runs the main thread until the screen shows one of these texts (the download runs on its own thread). */
    private static List<String> waitFor(Activity activity, String... any) throws InterruptedException {
        // At most 250 rounds with a 20 ms sleep each, so roughly 5 seconds plus the idle time. If
        // no text matches, the last visible texts are returned so the assertion message shows what
        // the screen held.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = ScreenTour.visibleTexts(activity);
            for (String text : any) {
                if (texts.contains(text)) return texts;
            }
            Thread.sleep(20);
        }
        return ScreenTour.visibleTexts(activity);
    }

    @Test
    public void firmwareReachesTheScaleAndSuccessIsShown() throws Exception {
        Activity screen = update(crc(firmware));
        List<String> texts = waitFor(screen, "Upgrade finished", "Upgrade failed");
        assertTrue(texts.toString(), texts.contains("Upgrade finished"));
        assertTrue(texts.toString(), texts.contains("The scale runs the new firmware"));
        // The scale must hold the exact bytes that were published, not just a success message.
        assertArrayEquals(firmware, scale.receivedFirmware());
        assertEquals(Integer.valueOf(12), DeviceManager.findByMac(MAC).getFirmwareVersion());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scaleRefusingTheFirmwareShowsTheFailure() throws Exception {
        scale.refuseFirmware(5);
        Activity screen = update(crc(firmware));
        List<String> texts = waitFor(screen, "Upgrade finished", "Upgrade failed");
        assertTrue(texts.toString(), texts.contains("Upgrade failed"));
        assertTrue(texts.toString(), texts.contains("The firmware upgrade failed, please try again"));
        // After a refusal the stored version stays at 10 and the upgrading flag is cleared.
        assertEquals(Integer.valueOf(10), DeviceManager.findByMac(MAC).getFirmwareVersion());
        assertFalse(connection.ScaleConnection.isUpgrading());
    }

    @Test
    public void firmwareNotMatchingItsCheckCodeIsNotSent() throws Exception {
        // "1234" is not the CRC of the image, so the screen reports failure and the scale receives
        // zero bytes.
        Activity screen = update("1234");
        List<String> texts = waitFor(screen, "Upgrade finished", "Upgrade failed");
        assertTrue(texts.toString(), texts.contains("Upgrade failed"));
        assertEquals(0, scale.receivedFirmware().length);
    }

    @Test
    public void backWhileUpdatingAsksInsteadOfClosing() throws Exception {
        // This scale takes the firmware but never answers: the update stays running.
        Activity screen = open(crc(firmware));
        // Waits only for the in-progress text, since this scale never produces a result.
        List<String> texts = waitFor(screen, "Updating firmware…");
        assertTrue(texts.toString(), texts.contains("Updating firmware…"));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // While the update runs, back leaves the activity open and shows a dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
