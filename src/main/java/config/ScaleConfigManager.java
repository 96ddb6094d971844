package config;

/**
 * Holds the settings the current scale connection was made with (units; see DeviceConfig).
 */
public final class ScaleConfigManager {

    private static final ScaleConfigManager INSTANCE = new ScaleConfigManager();

    private DeviceConfig config = new DeviceConfig();

    public static ScaleConfigManager getInstance() {
        return INSTANCE;
    }

    public DeviceConfig getConfig() {
        return config;
    }

    public void setConfig(DeviceConfig config) {
        this.config = config == null ? new DeviceConfig() : config;
    }
}
