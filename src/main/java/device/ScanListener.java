package device;

/**
 * Something that wants to hear of Bluetooth scans, registered with core.BleEnv.addScanListener
 * (held weakly, one per class). No caller in the app reads anything from it yet.
 */
public interface ScanListener {
}
