package wificheck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.SdkManager;
import network.NetworkUtils;

/**
 * Waits for the phone to be connected to a Wi-Fi network: {@link #start()} looks at once and then
 * every {@link #INTERVAL_MS} ms, and tells the callback (on the main thread) onConnected as soon as
 * the active network is Wi-Fi, or onDisconnected when there is still none after
 * {@link #TIMEOUT_MS} ms. Starting again restarts the wait; only the last callback set is told.
 */
public class WifiConnectChecker {

    public static final long INTERVAL_MS = 500;
    public static final long TIMEOUT_MS = 5000;

    public interface Callback {
        void onConnected();

        void onDisconnected();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private long deadline;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            Context context = SdkManager.context();
            boolean connected = context != null && NetworkUtils.isWifiConnected(context);
            Callback target = callback;
            if (connected) {
                if (target != null) target.onConnected();
            } else if (android.os.SystemClock.uptimeMillis() >= deadline) {
                if (target != null) target.onDisconnected();
            } else {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        stop();
        deadline = android.os.SystemClock.uptimeMillis() + TIMEOUT_MS;
        handler.post(check);
    }

    /** Stops waiting; nothing more is told. */
    public void stop() {
        handler.removeCallbacks(check);
    }
}
