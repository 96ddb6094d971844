package util;

import android.bluetooth.BluetoothGatt;

/**
 * Stand-in for the scale maker's SDK class util.GattCacheUtils (not available): clears a link's cached
 * services before it is tried again.
 */
public final class GattCacheUtils {
    private GattCacheUtils() {
    }

    public static void refreshCache(BluetoothGatt gatt) {
        if (gatt != null) {
            BleUtils.refreshGatt(gatt);
        }
    }
}
