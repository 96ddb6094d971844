package wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Receives the system's connectivity changes (registered for CONNECTIVITY_ACTION by
 * BaseApplication and MainActivity) and keeps the last known state for the Wi-Fi scale screens.
 */
public class NativeWifiScaleView extends BroadcastReceiver {

    private static volatile boolean connected;
    private static volatile boolean wifi;

    /** True when the phone had a network at the last change seen. */
    public static boolean isConnected() {
        return connected;
    }

    /** True when that network was Wi-Fi. */
    public static boolean isWifi() {
        return wifi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        Log.d("NativeWifiScaleView", "network connected: " + connected + ", wifi: " + wifi);
    }
}
