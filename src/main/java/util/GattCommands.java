package util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

import listener.LogListener;

import constant.GattUuid;
import constant.LogLevel;

import callback.NotifyCallback;
import callback.ReadCallback;
import callback.WriteCallback;

import log.BleLog;

/**
 * GATT协议的常见命令操作封装
 */

public final class GattCommands {

    public static void log(LogLevel type, String msg, LogListener logger)
    {
        //处理日志输出
        switch (type)
        {
            case E:
                BleLog.e(logger.getLogContext(), msg);
                break;
            case D:
                BleLog.d(logger.getLogContext(), msg);
                break;
            case I:
                BleLog.i(logger.getLogContext(), msg);
                break;
            default:
                break;
        }
        //处理日志记录
        logger.onLog(type, msg);
    }

    /**
     * 开启notify
     */
    public static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            NotifyCallback logger)
    {
        if (gatt == null)
        {
            log(LogLevel.E, "无法使能,gatt为空", logger);
            return false;
        }

        if (characteristic == null)
        {
            log(LogLevel.E, "无法使能,enableCharacteristic 为空", logger);
            return false;
        }

        int charaProp = characteristic.getProperties();
        /*
         * PROPERTY_BROADCAST                   0x01
         * PROPERTY_READ                        0x02
         * PROPERTY_WRITE_NO_RESPONSE           0x04
         * PROPERTY_WRITE                       0x08
         * PROPERTY_NOTIFY                      0x10
         * PROPERTY_INDICATE                    0x20
         * PROPERTY_SIGNED_WRITE                0x40
         * PROPERTY_EXTENDED_PROPS              0x80
         */

        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
        {
            // 打开notify
            boolean res1 = gatt.setCharacteristicNotification(characteristic, true);
            // Notify is tested first, so a characteristic offering both gets notifications.
            // setCharacteristicNotification only enables local delivery; the peer starts sending
            // after the client characteristic configuration descriptor is written.
            BluetoothGattDescriptor clientConfig = characteristic
                    .getDescriptor(GattUuid.CLIENT_CHARACTERISTIC_CONFIGURATION.getUuid());
            boolean res2 = false;
            // If local enabling failed or the descriptor is absent, nothing is written and false
            // is returned.
            if (res1 && clientConfig != null)
            {
                //向 descriptor写入数据
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // Only queues the write, and the result comes in onDescriptorWrite. Android runs
                // one GATT operation at a time, so this returns false while another request is
                // pending.
                res2 = gatt.writeDescriptor(clientConfig);
            }
            log(LogLevel.I, "使能 " + ByteUtils.getShortUuid(characteristic.getUuid()) + " notify : " + res2, logger);
            return res2;
        } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)
        {
            // 打开indicate
            boolean res1 = gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor clientConfig = characteristic
                    .getDescriptor(GattUuid.CLIENT_CHARACTERISTIC_CONFIGURATION.getUuid());
            boolean res2 = false;
            if (res1 && clientConfig != null)
            {
                //向 descriptor写入数据
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                // These are the notify branch's steps, but with the indication value, so the peer
                // sends indications that the client acknowledges.
                res2 = gatt.writeDescriptor(clientConfig);
            }
            log(LogLevel.I, "使能 " + ByteUtils.getShortUuid(characteristic.getUuid()) + " indicate : " + res2, logger);
            return res2;
        } else
        {
            // With neither bit set, no request is made.
            log(LogLevel.E, "无法使能," + ByteUtils.getShortUuid(characteristic.getUuid())
                    + "不支持notify或indicate", logger);
            return false;
        }
    }

    /**
     * 获取GATT某个服务
     */
    public static BluetoothGattService getService(BluetoothGatt gatt, UUID serviceUuid)
    {
        return gatt == null ? null : gatt.getService(serviceUuid);
    }

    /**
     * 获取GATT某个特征
     */
    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, UUID characteristicUuid)
    {
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    /**
     * 读某个特征的数据
     */
    @SuppressLint("MissingPermission")
    public static boolean readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, ReadCallback logger)
    {
        if (gatt == null)
        {
            log(LogLevel.E, "无法读取,gatt为空", logger);
            return false;
        }

        if (characteristic == null)
        {
            log(LogLevel.E, "无法读取,characteristic 为空", logger);
            return false;
        }

        int charaProp = characteristic.getProperties();
        String msg = ByteUtils.getShortUuid(characteristic.getUuid());
        // Checking the read bit locally fails fast with a log entry.
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
        {
            //该特征不支持读操作
            log(LogLevel.E, "无法读取," + msg + " 不支持read", logger);
            return false;
        }
        // True only means the read started; the value arrives in onCharacteristicRead.
        boolean res = gatt.readCharacteristic(characteristic);
        log(LogLevel.I, msg + "(" + res + ") 读取", logger);
        return res;
    }

    /**
     * 向某个特征写入数据
     */
    @SuppressLint("MissingPermission")
    public static boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            WriteCallback logger, int[] value)
    {
        if (gatt == null)
        {
            log(LogLevel.E, "无法写入,gatt为空", logger);
            return false;
        }

        if (characteristic == null)
        {
            log(LogLevel.E, "无法写入,characteristic 为空", logger);
            return false;
        }

        int charaProp = characteristic.getProperties();
        /*
         * PROPERTY_BROADCAST                   0x01
         * PROPERTY_READ                        0x02
         * PROPERTY_WRITE_NO_RESPONSE           0x04
         * PROPERTY_WRITE                       0x08
         * PROPERTY_NOTIFY                      0x10
         * PROPERTY_INDICATE                    0x20
         * PROPERTY_SIGNED_WRITE                0x40
         * PROPERTY_EXTENDED_PROPS              0x80
         */
        String msg = ByteUtils.getShortUuid(characteristic.getUuid());
        // Either write property passes. The write type already set on the characteristic decides
        // which one Android uses.
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
                && (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0)
        {
            //该特征不支持写操作
            log(LogLevel.E, "无法读取," + "特征值 " + msg + " 不支持write或writeNoResponse", logger);
            return false;
        }
        // Each int is cut to its low byte, so {0x1A5} is sent as {0xA5}, while the log shows the
        // original ints.
        characteristic.setValue(ByteUtils.intsToBytes(value));
        // True only means the write started; completion arrives in onCharacteristicWrite.
        boolean res = gatt.writeCharacteristic(characteristic);
        log(LogLevel.I, "特征值 " + msg + "(" + res + ") 写入: " + ByteUtils.intsToHex(value), logger);
        return res;
    }
}
