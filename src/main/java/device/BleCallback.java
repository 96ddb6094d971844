package device;

/**
 * The app's receiver of Bluetooth layer events, set with core.BleEnv.setCallback.
 * No caller in the app calls anything on it yet.
 */
public interface BleCallback {
}
