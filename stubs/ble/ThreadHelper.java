package ble;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the scale maker's SDK class ble.ThreadHelper (not available): runs a user operation's
 * result on the main thread.
 */
public final class ThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
