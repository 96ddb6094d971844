package util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * 蓝牙工具类
 */

public final class BleUtils {

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // Returns null when the context provides no Bluetooth service, so callers must null-check
        // the adapter as well as its state.
        BluetoothManager bluetoothManager = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
        return bluetoothManager == null ? null : bluetoothManager.getAdapter();
    }

    /**
     * 清理缓存方法 BluetoothGatt里的refresh方法应该就是用来清理工作的
     */
    @SuppressLint("MissingPermission")
    public static void refreshGatt(BluetoothGatt gatt) {
        try {
            // refresh is looked up by reflection because it is not part of the public
            // BluetoothGatt API. Any failure, including a null gatt, is only printed, so callers
            // never learn whether the cache was cleared.
            Method refresh = gatt.getClass().getMethod("refresh");
            refresh.invoke(gatt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Unsigned values (0..255) of the bytes; an empty array for null. */
    public static int[] toIntArray(byte[] data) {
        return data == null ? new int[0] : ByteUtils.toUnsignedArray(data);
    }

    public static boolean isEmptyBytes(byte[] data) {
        return ByteUtils.isByteArrayEmpty(data);
    }

    /** The 16-bit short id of a Bluetooth base UUID, e.g. "FFF1". */
    public static String getShortUuid(java.util.UUID uuid) {
        return ByteUtils.getShortUuid(uuid);
    }

    /** The bytes as hex pairs separated by spaces. */
    public static String toHexString(byte[] data) {
        return ByteUtils.bytesToHex(data);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The service or null (also for a null gatt). */
    public static android.bluetooth.BluetoothGattService findService(BluetoothGatt gatt, java.util.UUID uuid) {
        return gatt == null ? null : gatt.getService(uuid);
    }

    /** The characteristic of the service or null (also for a null service). */
    public static android.bluetooth.BluetoothGattCharacteristic findCharacteristic(android.bluetooth.BluetoothGattService service, java.util.UUID uuid) {
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /** A short name for a UUID in logs: its 16-bit id. */
    public static String lookupName(java.util.UUID uuid) {
        return getShortUuid(uuid);
    }
}
