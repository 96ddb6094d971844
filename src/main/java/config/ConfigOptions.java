package config;

/**
 * Helpers for config.ConfigOption.
 */
public final class ConfigOptions {

    private ConfigOptions() {
    }

    /** Two options are the same when both exist and carry the same name. */
    public static boolean isSame(ConfigOption a, ConfigOption b) {
        return a != null && b != null && a.getName() != null && a.getName().equals(b.getName());
    }
}
