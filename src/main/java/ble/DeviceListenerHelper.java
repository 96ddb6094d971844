/*
 * Static fallbacks for DeviceStatusListener events; every body is empty, so calls from
 * BaseDeviceManager.innerListener have no effect.
 */
package ble;

import com.dravanex.struct.blecenter.base.BaseDevice;

import response.ResponseCode;

public final class DeviceListenerHelper {

    public static void onConnectFailed(DeviceStatusListener deviceStatusListener, BaseDevice baseDevice) {

    }

    public static void onDisconnected(DeviceStatusListener deviceStatusListener, BaseDevice baseDevice) {

    }

    public static void onStatusChanged(DeviceStatusListener deviceStatusListener, ResponseCode status, BaseDevice baseDevice) {

    }

    public static void onConnected(DeviceStatusListener deviceStatusListener, BaseDevice baseDevice) {

    }
}
