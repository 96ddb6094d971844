package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts: a thin wrapper over androidx LocalBroadcastManager under the name the app
 * uses. Receivers registered here get only intents sent through here.
 */
public final class LocalBroadcaster {

    private static LocalBroadcaster instance;

    private final LocalBroadcastManager manager;

    private LocalBroadcaster(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster(LocalBroadcastManager.getInstance(context.getApplicationContext()));
        }
        return instance;
    }

    /** Same as {@link #getInstance(Context)}. */
    public static LocalBroadcaster of(Context context) {
        return getInstance(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /** Queues the intent for the registered receivers; true when at least one matches. */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    /** Same as {@link #sendBroadcast(Intent)}. */
    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }
}
