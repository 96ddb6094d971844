package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * The application's access to the phone's Bluetooth: made once by BaseApplication.
 */
public class BleController {

    private final Context context;

    public BleController(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The phone's Bluetooth adapter, or null on a device without Bluetooth. */
    public BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** True when the phone has Bluetooth and it is switched on. */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
