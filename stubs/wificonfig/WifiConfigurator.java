// Stand-in for the outside Wi-Fi provisioning library (smart-config style), written from the
// pairing screen that uses it. The wire format is this stand-in's own: it does not speak the real
// library's protocol.
package wificonfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Sends a Wi-Fi network's name and password to a device waiting to be set up, and waits for the
 * device's answer. While running it sends, every {@link #RESEND_MS} ms, one UDP datagram to
 * {@code host}:{@link #DEVICE_PORT} (host = system property tormenix.wificonfig.host, default this
 * machine, 127.0.0.1) holding, in UTF-8, {@code "WIFICFG\n<ssid>\n<password>\n<reply port>"}.
 * A device answers with a datagram to the reply port (a free port of the phone) holding its MAC
 * as twelve hex digits (separators ":" or "-" are dropped). The first valid answer is reported with
 * {@link WifiConfigListener#onMacReceived}; with none within the timeout (system property
 * tormenix.wificonfig.timeoutMs, default {@link #DEFAULT_TIMEOUT_MS}) the listener hears
 * {@link WifiConfigListener#onPairingError()}. Listener calls come on the main thread.
 */
public class WifiConfigurator {

    public static final int DEVICE_PORT = 7001;
    public static final long RESEND_MS = 200;
    public static final long DEFAULT_TIMEOUT_MS = 60_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile WifiConfigListener listener;
    private volatile boolean running;
    private DatagramSocket socket;

    public void setListener(WifiConfigListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /** Same as {@link #startConfig} (the name the first pairing screen calls). */
    public void start(Context context, String password, String ssid) throws IOException {
        startConfig(context, password, ssid);
    }

    /** Starts sending (the listener hears onPairingStart); a run already going is stopped first. */
    public synchronized void startConfig(Context context, final String password, final String ssid) throws IOException {
        stopQuietly();
        final DatagramSocket s = new DatagramSocket();
        s.setBroadcast(true);
        s.setSoTimeout((int) RESEND_MS);
        socket = s;
        running = true;
        final InetAddress host = InetAddress.getByName(System.getProperty("tormenix.wificonfig.host", "127.0.0.1"));
        final long timeout = Long.getLong("tormenix.wificonfig.timeoutMs", DEFAULT_TIMEOUT_MS);
        final byte[] payload = ("WIFICFG\n" + (ssid == null ? "" : ssid) + "\n" + (password == null ? "" : password)
                + "\n" + s.getLocalPort()).getBytes(StandardCharsets.UTF_8);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                long deadline = System.currentTimeMillis() + timeout;
                byte[] buffer = new byte[256];
                while (running && socket == s && System.currentTimeMillis() < deadline) {
                    try {
                        s.send(new DatagramPacket(payload, payload.length, host, DEVICE_PORT));
                    } catch (IOException ignored) {
                        // no route yet (the phone may still be joining the network): try again
                    }
                    try {
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        s.receive(answer);
                        String mac = parseMac(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
                        if (mac != null) {
                            finish(s, mac);
                            return;
                        }
                    } catch (SocketTimeoutException e) {
                        // nothing yet: send again
                    } catch (IOException e) {
                        break; // closed by stop()
                    }
                }
                finish(s, null);
            }
        }, "wifi-config");
        t.setDaemon(true);
        main.post(new Runnable() {
            @Override
            public void run() {
                WifiConfigListener l = listener;
                if (l != null) l.onPairingStart();
            }
        });
        t.start();
    }

    /** Stops sending; nothing more is reported for this run (a start already posted still arrives). */
    public synchronized void stop() {
        stopQuietly();
    }

    private void stopQuietly() {
        running = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Ends the run of socket s (unless it was stopped or replaced) and tells the listener. */
    private void finish(DatagramSocket s, final String mac) {
        synchronized (this) {
            if (socket != s || !running) return;
            stopQuietly();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                WifiConfigListener l = listener;
                if (l == null) return;
                if (mac != null) {
                    l.onMacReceived(new WifiConfigResult(mac));
                } else {
                    l.onPairingError();
                }
            }
        });
    }

    /** Twelve hex digits (separators dropped, upper case), or null when the text is no MAC. */
    static String parseMac(String text) {
        String mac = text.trim().replace(":", "").replace("-", "").toUpperCase(Locale.ROOT);
        return mac.matches("[0-9A-F]{12}") ? mac : null;
    }
}
