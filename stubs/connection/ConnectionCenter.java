package connection;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ble.BaseDeviceManager;
import core.BleEnv;

/**
 * Stand-in for the scale maker's SDK class connection.ConnectionCenter (not available): keeps the device
 * managers that registered and runs their listener calls on the main thread.
 */
public final class ConnectionCenter {
    private static final List<BaseDeviceManager> MANAGERS = new CopyOnWriteArrayList<>();

    private ConnectionCenter() {
    }

    public static void register(BaseDeviceManager manager) {
        if (!MANAGERS.contains(manager)) {
            MANAGERS.add(manager);
        }
    }

    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            BleEnv.post(runnable);
        }
    }
}
