/*
 * Bluetooth GATT UUIDs for the scale, covering its own services and characteristics plus the
 * battery service and its level characteristic.
 */
package sellelor;

import java.util.UUID;

/**
 * Description: Va秤相关的UUID
 **/

public enum SelleLorUuid {

    /**
     * Va设备固有的服务和特征值
     */
    VA_SCALE_SERVICE_FFE0(UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB")),
    /**
     * Every entry expands a 16-bit short id onto the Bluetooth base UUID
     * 0000xxxx-0000-1000-8000-00805F9B34FB.
     */
    VA_SCALE_SERVICE_FFF0(UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB")),
    VA_SCALE_CHARACTERISTIC_FFF1(UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB")),
    VA_SCALE_CHARACTERISTIC_FFF2(UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB")),
    VA_SCALE_CHARACTERISTIC_FFF3(UUID.fromString("0000FFF3-0000-1000-8000-00805F9B34FB")),
    VA_SCALE_CHARACTERISTIC_FFF4(UUID.fromString("0000FFF4-0000-1000-8000-00805F9B34FB")),

    /**
     * 读取电池服务和电量特征值
     */
    READ_BATTERY_SERVICES_180F(UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB")),
    /**
     * 180F and 2A19 are the standard Bluetooth SIG ids for Battery Service and Battery Level.
     */
    READ_BATTERY_CHARACTERISTIC_2A19(UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB"));

    public final UUID uuid;

    SelleLorUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
