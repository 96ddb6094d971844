/*
 * Memberless marker interface that BaseDeviceManager implements.
 */
package ble;

public interface DeviceMarker {
}
