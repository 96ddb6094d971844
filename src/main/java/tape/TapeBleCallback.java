/*
 * Connects the tape's GATT events to its TapeBleManager. Discovery looks up one characteristic
 * inside one service and stores it on the manager, and the operation queue then enables
 * notifications on it. Each read, write or change of a characteristic is forwarded to the
 * manager's listener as raw data. Disconnection clears the stored characteristic, so the next
 * connection has to discover it again.
 */
package tape;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import ble.BleManager;

class TapeBleCallback extends BleManager<TapeBleManager.TapeBleListener>.BleCallback {

    final TapeBleManager manager;

    TapeBleCallback(TapeBleManager manager) {
        // The qualified super call is needed because BleCallback is an inner class of BleManager
        // and has to be bound to this manager instance.
        manager.super();
        this.manager = manager;
    }

    @Override
    protected Queue<BleManager.BleOperation> createOperations(BluetoothGatt gatt) {
        final Queue<BleManager.BleOperation> operations = new LinkedList<>();

        // If discovery found nothing, the queue stays empty and no notification is enabled.
        if (manager.characteristic != null) {
            operations.add(BleManager.BleOperation.notifyOperation(manager.characteristic));
        }

        return operations;
    }

    @Override
    protected boolean discoverCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7"));
        if (service != null) {
            manager.characteristic = service.getCharacteristic(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8"));
        }
        return manager.characteristic != null;
    }

    @Override
    protected void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        manager.listener.onCharacteristicData(characteristic);
    }

    @Override
    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        manager.listener.onCharacteristicData(characteristic);
    }

    @Override
    protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        manager.listener.onCharacteristicData(characteristic);
    }

    @Override
    protected void onDisconnected() {
        manager.characteristic = null;
    }
}
