package core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.dravanex.struct.blecenter.base.BaseDevice;

import log.BleLog;
import util.BleUtils;

/**
 * Stand-in for the scale maker's SDK class core.ConnectionListenerSupport (not available): the common
 * bodies of the ConnectionListener events: they log, found services become ready, and
 * received values go to the listener's device handler.
 */
public final class ConnectionListenerSupport {
    private ConnectionListenerSupport() {
    }

    public static void onConnectFail(ConnectionListener listener, BaseDevice baseDevice) {
        BleLog.e(listener.getLogTag(), "connect failed " + baseDevice);
    }

    public static byte[] getValue(ConnectionListener listener, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic == null ? null : characteristic.getValue();
        return value == null ? new byte[0] : value;
    }

    public static void onDisconnected(ConnectionListener listener, BaseDevice baseDevice) {
        BleLog.i(listener.getLogTag(), "disconnected " + baseDevice);
    }

    public static void onCharacteristicWrite(ConnectionListener listener, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        BleLog.d(listener.getLogTag(), "onCharacteristicWrite status: " + status);
    }

    public static void onMtuChanged(ConnectionListener listener, BluetoothGatt gatt, int mtu, int status) {
        BleLog.d(listener.getLogTag(), "onMtuChanged mtu: " + mtu + " status: " + status);
    }

    public static void onReadRemoteRssi(ConnectionListener listener, BluetoothGatt gatt, int rssi, int status) {
        BleLog.d(listener.getLogTag(), "onReadRemoteRssi rssi: " + rssi + " status: " + status);
    }

    public static void onDescriptorWrite(ConnectionListener listener, BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BleLog.d(listener.getLogTag(), "onDescriptorWrite status: " + status);
    }

    public static void onServiceChanged(ConnectionListener listener, BluetoothGatt gatt) {
        BleLog.d(listener.getLogTag(), "onServiceChanged");
    }

    public static void onDescriptorRead(ConnectionListener listener, BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BleLog.d(listener.getLogTag(), "onDescriptorRead status: " + status);
    }

    public static void onCharacteristicRead(ConnectionListener listener, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            deliver(listener, characteristic);
        }
    }

    public static void onCharacteristicChanged(ConnectionListener listener, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        deliver(listener, characteristic);
    }

    public static void onServicesDiscovered(ConnectionListener listener, BluetoothGatt gatt, int status) {
        if (gatt != null && status == BluetoothGatt.GATT_SUCCESS) {
            listener.onServicesReady(gatt);
        }
    }

    public static void onConnected(ConnectionListener listener, BluetoothGatt gatt, BaseDevice baseDevice) {
        BleLog.i(listener.getLogTag(), "connected " + baseDevice);
    }

    public static void onReliableWriteCompleted(ConnectionListener listener, BluetoothGatt gatt, int status) {
        BleLog.d(listener.getLogTag(), "onReliableWriteCompleted status: " + status);
    }

    private static void deliver(ConnectionListener listener, BluetoothGattCharacteristic characteristic) {
        byte[] value = listener.getValue(characteristic);
        DeviceHandler handler = listener.getDeviceHandler();
        if (handler != null && !BleUtils.isEmptyBytes(value)) {
            handler.onDataReceived(BleUtils.toIntArray(value), characteristic.getUuid());
        }
    }
}
