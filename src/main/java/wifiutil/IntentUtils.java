package wifiutil;

import android.content.Intent;
import android.provider.Settings;

/** Intents of system screens the Wi-Fi setup opens. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** The system's Wi-Fi settings, where the user switches Wi-Fi on and picks a network. */
    public static Intent getWifiSettingsIntent() {
        return new Intent(Settings.ACTION_WIFI_SETTINGS);
    }
}
