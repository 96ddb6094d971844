package profile;

import java.util.UUID;

/**
 * The GATT services and characteristics of the connected scales (scale.ScaleBleManager): scales
 * with the basic service (FFF0) use its notify/write pair; the others use the main service
 * (FFE0), with the body composition service's indication and the weight scale service's data.
 */
public final class ScaleUuids {

    public static final UUID BASIC_SERVICE = uuid("fff0");
    public static final UUID BASIC_NOTIFY_CHARACTERISTIC = uuid("fff1");
    public static final UUID BASIC_WRITE_CHARACTERISTIC = uuid("fff2");

    public static final UUID MAIN_SERVICE = uuid("ffe0");
    public static final UUID MAIN_NOTIFY_CHARACTERISTIC = uuid("ffe1");
    public static final UUID MAIN_SECONDARY_NOTIFY_CHARACTERISTIC = uuid("ffe2");
    public static final UUID MAIN_WRITE_CHARACTERISTIC = uuid("ffe3");
    public static final UUID MAIN_PREFERRED_WRITE_CHARACTERISTIC = uuid("ffe4");
    public static final UUID MAIN_AUXILIARY_CHARACTERISTIC = uuid("ffe5");

    public static final UUID INDICATE_SERVICE = uuid("181b");
    public static final UUID INDICATE_CHARACTERISTIC = uuid("2a9c");

    public static final UUID DATA_SERVICE = uuid("181d");
    public static final UUID DATA_CHARACTERISTIC = uuid("2a9d");

    public static final UUID COMMAND_SERVICE = uuid("ffb0");
    public static final UUID COMMAND_CHARACTERISTIC = uuid("ffb1");

    private ScaleUuids() {
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
