/*
 * Holds the full 128-bit UUIDs of the OTA service and its two characteristics, each built from a
 * 16-bit short value on the Bluetooth base UUID.
 */
package jieli;

import java.util.UUID;

public enum JieliUuid {
    // 杰理
    JIE_LI_SERVICE_AE00(UUID.fromString("0000AE00-0000-1000-8000-00805F9B34FB")),
    JIE_LI_CHARACTERISTIC_AE01(UUID.fromString("0000AE01-0000-1000-8000-00805F9B34FB")),
    JIE_LI_CHARACTERISTIC_AE02(UUID.fromString("0000AE02-0000-1000-8000-00805F9B34FB"));

    public final UUID uuid;

    JieliUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

}
