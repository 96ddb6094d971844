/*
 * Contract for an object receiving BluetoothGatt callbacks, with one method per callback event,
 * and exposing the BaseDeviceManager and BaseBleHandler they report to. GattCallbackHelper relies
 * on getManager, getHandler, onServicesReady and getCharacteristicValue, calling onServicesReady
 * only after a successful discovery.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.dravanex.struct.blecenter.base.BaseDevice;

public interface GattHandler extends LogTagProvider{
	BaseDeviceManager getManager();
	BaseBleHandler getHandler();

	void onConnectFailed(BaseDevice device);
	void onDisconnected(BaseDevice device);
	void onConnected(BluetoothGatt gatt, BaseDevice device);
	void onServicesStatus(BluetoothGatt gatt, int status);
	void onServicesReady(BluetoothGatt gatt);
	void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
	void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
	void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
	void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
	void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
	void onReliableWriteCompleted(BluetoothGatt gatt, int status);
	void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);
	void onMtuChanged(BluetoothGatt gatt, int mtu, int status);
	void onServiceChanged(BluetoothGatt gatt);
	/**
	 * GattCallbackHelper uses this for both read and changed callbacks before passing the bytes
	 * on.
	 */
	byte[] getCharacteristicValue(BluetoothGattCharacteristic characteristic);
	
}
