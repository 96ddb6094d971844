package ble;

/**
 * What a {@link BaseBleManager} tells its owner: the link's course (see {@link BleListener}); a
 * device's manager adds its own data callbacks.
 */
public interface ManagerCallbacks extends BleListener {
}
