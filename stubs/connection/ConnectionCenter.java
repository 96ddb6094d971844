package connection;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ble.BaseDeviceManager;

/**
 * Stand-in for the scale maker's SDK class connection.ConnectionCenter (not available): keeps the device
 * managers that registered and runs their listener calls on the main thread.
 */
public final class ConnectionCenter {
    private static final List<BaseDeviceManager> MANAGERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ConnectionCenter() {
    }

    public static void register(BaseDeviceManager manager) {
        if (!MANAGERS.contains(manager)) {
            MANAGERS.add(manager);
        }
    }

    public static List<BaseDeviceManager> getManagers() {
        return MANAGERS;
    }

    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
