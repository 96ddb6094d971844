// Stand-in for the outside Wi-Fi provisioning library (see WifiConfigListener).
package wificonfig;

/** A device's answer to the settings sent: its MAC as twelve hex digits without separators. */
public class WifiConfigResult {

    private final String mac;

    public WifiConfigResult(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
