// A stand-in for the outside local-broadcast class the app calls under this name, with only the
// members its callers use. It sends through the same in-process channel as broadcast.LocalBroadcaster
// (androidx LocalBroadcastManager), so receivers registered there get these intents.
package OooOoo0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class fitindexo00O0oO0_2 {

    private static fitindexo00O0oO0_2 instance;

    private final LocalBroadcastManager manager;

    private fitindexo00O0oO0_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** The one instance for the application of the given context. */
    public static synchronized fitindexo00O0oO0_2 quatazaOfitindex00Oo(Context context) {
        if (instance == null) {
            instance = new fitindexo00O0oO0_2(LocalBroadcastManager.getInstance(context.getApplicationContext()));
        }
        return instance;
    }

    /** Registers the receiver for the in-process broadcasts that match the filter. */
    public void quatazaOfitindex00o0(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /** Unregisters the receiver from all its filters. */
    public void quatazaOfitindex00oO(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /** Sends the intent to the in-process receivers that match it; true when one does. */
    public boolean quatazaOfitindex00o(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
