package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import util.BleUtils;

/**
 * Stand-in for the scale maker's SDK class bluetooth.BluetoothHelper (not available): the phone's
 * Bluetooth adapter (null without one).
 */
public final class BluetoothHelper {
    private BluetoothHelper() {
    }

    public static BluetoothAdapter getAdapter(Context context) {
        return BleUtils.getBluetoothAdapter(context);
    }
}
