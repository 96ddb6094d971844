/*
 * Declares what a device connection must handle: Android GATT callbacks, connect and disconnect
 * events for a BaseDevice, and access to its device handler, device context and a characteristic's
 * bytes.
 */
package core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.dravanex.struct.blecenter.base.BaseDevice;

import ble.LogTagProvider;

/**
 * Stand-in for the scale maker's SDK class core.ConnectionListener (not available): a connection's GATT
 * events (ConnectionListenerSupport has the common bodies).
 */
public interface ConnectionListener extends LogTagProvider {
    void onConnectFail(BaseDevice baseDevice);
    byte[] getValue(BluetoothGattCharacteristic characteristic);
    DeviceHandler getDeviceHandler();
    void onDisconnected(BaseDevice baseDevice);
    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    void onMtuChanged(BluetoothGatt gatt, int mtu, int status);
    void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);
    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
    void onServiceChanged(BluetoothGatt gatt);
    void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    void onServicesDiscovered(BluetoothGatt gatt, int status);
    DeviceContext getDeviceContext();
    void onConnected(BluetoothGatt gatt, BaseDevice baseDevice);
    void onReliableWriteCompleted(BluetoothGatt gatt, int status);
    void onServicesReady(BluetoothGatt gatt);
}
