package wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import wificonfig.WifiConfigListener;
import wificonfig.WifiConfigResult;
import wificonfig.WifiConfigurator;
import wificonfig.WifiConfiguratorFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a network's name and password to a scale waiting to be set up (the Wi-Fi provisioning
 * stand-in): a scale on this machine gets them and answers with its MAC; with no answer the run
 * times out; a stopped run reports nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiConfiguratorTest {

    private final StringBuilder calls = new StringBuilder();
    private final AtomicReference<String> mac = new AtomicReference<>();

    private final WifiConfigListener listener = new WifiConfigListener() {
        @Override
        public void onMacReceived(WifiConfigResult result) {
            mac.set(result.getMac());
            calls.append("mac;");
        }

        @Override
        public void onPairingError() {
            calls.append("timeout;");
        }

        @Override
        public void onPairingStart() {
            calls.append("start;");
        }
    };

    @Before
    public void setUp() {
        System.setProperty("tormenix.wificonfig.host", "127.0.0.1");
    }

    @After
    public void tearDown() {
        System.clearProperty("tormenix.wificonfig.host");
        System.clearProperty("tormenix.wificonfig.timeoutMs");
    }

    private void waitFor(String call) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!calls.toString().contains(call) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scaleGetsTheNetworkAndAnswersWithItsMac() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        final DatagramSocket scale = new DatagramSocket(null);
        scale.setReuseAddress(true);
        scale.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), WifiConfigurator.DEVICE_PORT));
        Thread scaleThread = new Thread(() -> {
            try {
                byte[] buf = new byte[512];
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                scale.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                received.set(text);
                String[] lines = text.split("\n");
                byte[] answer = "A1:B2:C3:D4:E5:F6".getBytes(StandardCharsets.UTF_8);
                scale.send(new DatagramPacket(answer, answer.length, p.getAddress(), Integer.parseInt(lines[3])));
            } catch (Exception ignored) {
            }
        });
        scaleThread.start();
        try {
            WifiConfigurator configurator = WifiConfiguratorFactory.create();
            configurator.setListener(listener);
            configurator.startConfig(RuntimeEnvironment.getApplication(), "secret pw", "HomeNet");
            assertTrue(configurator.isRunning());
            waitFor("mac;");
            assertEquals("start;mac;", calls.toString());
            assertEquals("A1B2C3D4E5F6", mac.get());
            assertFalse(configurator.isRunning());
            assertNotNull(received.get());
            String[] lines = received.get().split("\n");
            assertEquals("WIFICFG", lines[0]);
            assertEquals("HomeNet", lines[1]);
            assertEquals("secret pw", lines[2]);
        } finally {
            scale.close();
            scaleThread.join(2000);
        }
    }

    @Test
    public void noAnswerTimesOut() throws Exception {
        System.setProperty("tormenix.wificonfig.timeoutMs", "300");
        WifiConfigurator configurator = WifiConfiguratorFactory.create();
        configurator.setListener(listener);
        configurator.startConfig(RuntimeEnvironment.getApplication(), "pw", "Net");
        waitFor("timeout;");
        assertEquals("start;timeout;", calls.toString());
        assertFalse(configurator.isRunning());
    }

    @Test
    public void stoppedRunReportsNothingMore() throws Exception {
        System.setProperty("tormenix.wificonfig.timeoutMs", "300");
        WifiConfigurator configurator = WifiConfiguratorFactory.create();
        configurator.setListener(listener);
        configurator.start(RuntimeEnvironment.getApplication(), "pw", "Net");
        configurator.stop();
        assertFalse(configurator.isRunning());
        waitFor("timeout;");
        assertEquals("start;", calls.toString());
    }
}
