/*
 * Static bodies for GATT callbacks, each taking the GattHandler that received them. Connect, fail
 * and disconnect events are logged and passed to the handler's manager. A successful service
 * discovery calls onServicesReady. Read and notified values are fetched through
 * getCharacteristicValue and delivered to the BaseBleHandler twice, as bytes to onDataReceived and
 * converted through BleUtils.toIntArray to onIntDataReceived. MTU changes reach the
 * BaseBleHandler; the other callbacks only log. logReceiveData pulls a characteristic's value with
 * an empty-array fallback.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.dravanex.struct.blecenter.base.BaseDevice;

import log.BleLog;
import util.BleUtils;

public final class GattCallbackHelper {

    public static void onConnectFailed(GattHandler handler, BaseDevice device) {
        BleLog.d(handler.getLogTag(),"连接设备失败");
        handler.getManager().onConnectFailed(device);
    }

    public static void onDisconnected(GattHandler handler, BaseDevice device) {
        BleLog.d(handler.getLogTag(),"设备已断开");
        handler.getManager().onDisconnected(device);
    }

    public static void onConnected(GattHandler handler, BluetoothGatt gatt, BaseDevice device) {
        BleLog.d(handler.getLogTag(),"设备已连接");
        handler.getManager().onConnected(device);

    }

    public static void onServicesDiscovered(GattHandler handler, BluetoothGatt gatt, int status) {
        BleLog.d(handler.getLogTag(),"onServicesDiscovered status: "+status);
        // Status 0 is BluetoothGatt.GATT_SUCCESS; a null gatt or any other status ends after the
        // log line.
        if (gatt != null && status == 0) {
            handler.onServicesReady(gatt);
        }
    }
    /**
     * Unlike onCharacteristicChanged, the value is delivered without checking status or emptiness.
     */
    public static void onCharacteristicRead(GattHandler handler, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int  status) {
        byte [] data = handler.getCharacteristicValue(characteristic);
        handler.getHandler().onDataReceived( data,characteristic.getUuid());
        handler.getHandler().onIntDataReceived(BleUtils.toIntArray(data),characteristic.getUuid());

    }

    public static void onCharacteristicChanged(GattHandler handler, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte [] data = handler.getCharacteristicValue(characteristic);
        // Empty notifications are skipped, so neither receiver sees them.
        if (!BleUtils.isEmptyBytes(data)) {
            handler.getHandler().onDataReceived( data,characteristic.getUuid());
            handler.getHandler().onIntDataReceived(BleUtils.toIntArray(data),characteristic.getUuid());
        }
    }

    public static void onCharacteristicWrite(GattHandler handler, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        BleLog.d(handler.getLogTag(),"onCharacteristicWrite status: "+status);
    }

    public static void onDescriptorWrite(GattHandler handler, BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BleLog.d(handler.getLogTag(),"onDescriptorWrite status: "+status);
    }

    public static void onDescriptorRead(GattHandler handler, BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BleLog.d(handler.getLogTag(),"onDescriptorRead status: "+status);
    }

    public static void onReliableWriteCompleted(GattHandler handler, BluetoothGatt gatt, int status) {
        BleLog.d(handler.getLogTag(),"onReliableWriteCompleted status: "+status);
    }

    public static void onReadRemoteRssi(GattHandler handler, BluetoothGatt gatt, int  rssi, int  status) {
        BleLog.d(handler.getLogTag(),"onReadRemoteRssi rssi:"+rssi+" status: "+status);
    }

    public static void onMtuChanged(GattHandler handler, BluetoothGatt gatt, int  mtu, int  status) {
        BleLog.d(handler.getLogTag(),"onMtuChanged mtu:"+mtu+" status: "+status);
        // Reaches BaseBleHandler.onMtuChanged, whose base body is empty.
        handler.getHandler().onMtuChanged(gatt,mtu,status);
    }

    public static void onServiceChanged(GattHandler handler, BluetoothGatt gatt) {
        BleLog.d(handler.getLogTag(),"onServiceChanged");
    }
    //region 基础log
    public static byte[] logReceiveData(GattHandler deviceHandler, BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            BleLog.e(deviceHandler.getLogTag(),"logReceiveData 特征值为 null");
            return new byte[0];
        }
        String shortChUUID = BleUtils.getShortUuid(characteristic.getUuid());
        byte[] data = characteristic.getValue();
        if(BleUtils.isEmptyBytes(data)){
            BleLog.e(deviceHandler.getLogTag(),"特征值 "+shortChUUID+"   收到空值");
            return new byte[0];
        }
        BleLog.v(deviceHandler.getLogTag(),"特征值 "+shortChUUID+"   收到: "+BleUtils.toHexString(data));
        return data;
    }


    //endregion
}
