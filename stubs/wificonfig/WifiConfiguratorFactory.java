// Stand-in for the outside Wi-Fi provisioning library (see WifiConfigListener).
package wificonfig;

public final class WifiConfiguratorFactory {

    private WifiConfiguratorFactory() {
    }

    /** A new, idle configurator. */
    public static WifiConfigurator create() {
        return new WifiConfigurator();
    }
}
