/*
 * Holds the tape characteristic found during discovery and a single TapeBleCallback created with
 * this manager, which getCallback returns on every call; listeners receive characteristic data
 * through TapeBleListener.
 */
package tape;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import ble.BleListener;
import ble.BleManager;

public class TapeBleManager extends BleManager<TapeBleManager.TapeBleListener> {
    BluetoothGattCharacteristic characteristic;
    private final BleCallback callback = new TapeBleCallback(this);

    @Override
    protected BleCallback getCallback() {
        return callback;
    }

    TapeBleManager(Context context) {
        super(context);
    }

    public interface TapeBleListener extends BleListener {
        void onCharacteristicData(BluetoothGattCharacteristic characteristic);
    }
}
