// Stand-in for the outside Wi-Fi provisioning library (smart-config style: the phone sends the
// network's name and password, the device joins and answers with its MAC); written from the
// pairing screen that uses it.
package wificonfig;

/** Told on the main thread how a {@link WifiConfigurator#startConfig} run ends. */
public interface WifiConfigListener {

    /** A device took the settings and answered with its MAC. */
    void onMacReceived(WifiConfigResult result);

    /** No device answered in time; the run has stopped. */
    void onPairingError();

    /** The settings are being sent (the run has started). */
    void onPairingStart();
}
