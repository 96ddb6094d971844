package util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import request.EnableRequest;
import request.ReadRequest;
import request.WriteRequest;

/**
 * Stand-in for the scale maker's SDK class util.GattOperations (not available): the GATT calls of the
 * requests; each returns whether Android started the operation.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public final class GattOperations {
    private GattOperations() {
    }

    public static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, EnableRequest request) {
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(request.getDescriptorUuid());
        if (descriptor == null) {
            return false;
        }
        byte[] value = request.getDescriptorValue();
        if (value == null) {
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
            value = indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        }
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    public static boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, WriteRequest request, int[] command) {
        if (gatt == null || characteristic == null || command == null) {
            return false;
        }
        characteristic.setValue(ByteUtils.intsToBytes(command));
        return gatt.writeCharacteristic(characteristic);
    }

    public static boolean readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, ReadRequest request) {
        return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic);
    }
}
