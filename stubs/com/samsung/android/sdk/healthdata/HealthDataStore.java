// Stand-in for the Samsung Health SDK's HealthDataStore, which can't be had: Samsung Health is not installed unless a test installs it.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The connection to the Samsung Health app. connectService() reports on the main thread: connected
 * when a test installed Samsung Health, else that it is not installed.
 */
public class HealthDataStore {

    private static volatile boolean installed;

    /** A test's own call: Samsung Health is on the phone (true) or not (false, the default). */
    public static void setInstalled(boolean present) {
        installed = present;
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final ConnectionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        handler.post(() -> {
            if (listener != null) {
                if (installed) {
                    listener.onConnected();
                } else {
                    listener.onConnectionFailed(new HealthConnectionErrorResult(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED));
                }
            }
        });
    }

    /** Stops a pending connection answer (there is never a live connection to end). */
    public void disconnectService() {
        handler.removeCallbacksAndMessages(null);
    }
}
