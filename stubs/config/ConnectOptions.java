package config;

/**
 * Stand-in for the scale maker's SDK class config.ConnectOptions (not available): the options a device
 * handler is started with; here only its connect timeout.
 */
public class ConnectOptions {
    public long connectTimeout = 10_000L;

    @Override
    public String toString() {
        return "ConnectOptions{connectTimeout=" + connectTimeout + "}";
    }
}
