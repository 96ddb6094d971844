// Stand-in for the Samsung Health SDK's HealthDataStore, which can't be had: Samsung Health is never installed here.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The connection to the Samsung Health app. connectService() always reports, on the main
 * thread, that Samsung Health is not installed.
 */
public class HealthDataStore {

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
                listener.onConnectionFailed(new HealthConnectionErrorResult(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED));
            }
        });
    }

    /** Stops a pending connection answer (there is never a live connection to end). */
    public void disconnectService() {
        handler.removeCallbacksAndMessages(null);
    }
}
