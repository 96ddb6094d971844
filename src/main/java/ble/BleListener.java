package ble;

/**
 * Told by a {@link BleManager} how its link to the device goes. Calls arrive on the main thread.
 */
public interface BleListener {

    /** A connection attempt has started. */
    void onDeviceConnecting(String address);

    /** The link is up; services are being discovered. */
    void onDeviceConnected(String address);

    /** Services found and every setup operation done: data can flow. */
    void onDeviceReady(String address);

    /** The device lacks the service/characteristic the manager needs; the link is dropped. */
    void onDeviceNotSupported(String address);

    /** The link is down. wasConnected is false when the attempt failed before the link came up. */
    void onDeviceDisconnected(String address, boolean wasConnected);
}
