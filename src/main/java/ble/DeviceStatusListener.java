/*
 * Callback contract for device connection events; BaseDeviceManager implements it and also
 * forwards each event to a listener of this type.
 */
package ble;

import com.dravanex.struct.blecenter.base.BaseDevice;

import response.ResponseCode;

public interface DeviceStatusListener<T extends BaseDevice> {

    /**
     * 连接失败
     * */
    void onConnectFailed(T baseDevice);
    /**
     * 已经断开与设备的连接
     * */
    void onDisconnected(T baseDevice);

    /**
     * 连接状态改变
     * */
    void onStatusChanged(ResponseCode status, T baseDevice) ;
    /**
     * 设备已连接
     * */
    void onConnected(T baseDevice);

}
