/*
 * Holds the Bluetooth GATT Client Characteristic Configuration descriptor UUID, which is written
 * to turn notifications or indications on.
 */
package constant;

import java.util.UUID;

public enum GattUuid {

    CLIENT_CHARACTERISTIC_CONFIGURATION(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")),
    ;

    public final UUID uuid;

    GattUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

}
