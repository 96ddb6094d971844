package config;

/**
 * One switchable option of a device's setup (e.g. sellelor.ScaleSetting): its name, whether it is on,
 * and whether another option is the same one.
 */
public interface ConfigOption {

    String getName();

    boolean isEnabled();

    boolean isSame(ConfigOption other);
}
