/*
 * Device manager keeping a concurrent map from device address to connection: prepareConnect vets a
 * new connection, checkConnected finds a live one, stopDevice and stopAllDevices stop them, and
 * removeDevice drops an entry. Status events are posted through ConnectionCenter to the listener
 * set by setStatusListener, or to innerListener when none is set, whose methods reach
 * DeviceListenerHelper and do nothing. The constructor registers each instance with
 * ConnectionCenter. Subclasses supply onDisconnected and the log tag.
 */
package ble;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.dravanex.struct.blecenter.base.BaseDevice;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import config.ConnectOptions;
import connection.BaseConnection;
import connection.ConnectionCenter;
import log.BleLog;
import response.ResponseCode;
import result.BleResult;
import response.CommonResponseCode;
import response.DeviceErrorCode;
import util.BleUtils;

/**
 * 设备管理者 负责管理连接设备断开设备以及获取设备状态
 */
public abstract class BaseDeviceManager<A extends BaseConnection, B extends BaseDevice>
        implements LogTagProvider, DeviceMarker, DeviceStatusListener<B>{

    /**
     * 连接的设备
     */
    protected ConcurrentHashMap<String, A> deviceMap = new ConcurrentHashMap<>();
    /**
     * 设备状态监听器
     */
    protected DeviceStatusListener<B> statusListener;


    /**
     * Removes only when the mapped connection equals the one given, so a stale connection ending
     * late cannot evict a newer one stored under the same id; the lock covers only this class's
     * synchronized methods.
     */
    public synchronized void removeDevice(String deviceId, A connection) {
        if (!BleUtils.isEmpty(deviceId)) {
            BleLog.d(getLogTag(), "removeDevice: "+deviceId + " " +connection );

            A connection1 = deviceMap.get(deviceId);
            if (connection1 != null && connection1.equals(connection)) {
                deviceMap.remove(deviceId);
                BleLog.d(getLogTag(), "Now DeviceMap Size: "+deviceMap.size() );
            }
        }
    }



    public void setStatusListener(DeviceStatusListener<B> deviceStatusListener) {
        this.statusListener = deviceStatusListener;
    }

    /**
     * Null devices are dropped; the listener is looked up when the posted task runs, so one set in
     * between is used.
     */
    @Override
    public void onConnectFailed(B baseDevice) {
        if (baseDevice != null) {
            ConnectionCenter.post(() -> getStatusListener().onConnectFailed(baseDevice));
        }
    }

    @Override
    public abstract void onDisconnected(B baseDevice);

    public void registerListener() {
        ConnectionCenter.register(this);

    }

    /**
     * Checks run in order: null, invalid, then any existing map entry, which rejects even a
     * connection that is not yet connected. This method does not add to the map.
     */
    public BleResult prepareConnect(B device, ConnectOptions options) {
        BleLog.d(getLogTag(), "准备连接 " + device);
        BleResult result = CommonResponseCode.SUCCESS;
        if (device == null) {
            //设备传入错误
            result = CommonResponseCode.PARAMETER_INVALID;
        } else if (!device.isValid()) {
            //设备非法
            result = DeviceErrorCode.ILLEGAL_DEVICE;
        } else if (deviceMap.get(device.getAddress()) != null) {
            //设备已经连接，拒绝重复连接
            result = DeviceErrorCode.REPEAT_DEVICE_CONNECT;
        }
        BleLog.d(getLogTag(), "准备连接结果 " + result);
        return result;
    }

    /**
     * The key set of a ConcurrentHashMap is weakly consistent, so entries removed while stopping
     * do not break the loop.
     */
    public void stopAllDevices() {
        Set<String> deviceKeys = deviceMap.keySet();
        for (String deviceId :
                deviceKeys) {
            stopDevice(deviceId);
        }
    }

    @Override
    public void onStatusChanged(ResponseCode status, B baseDevice) {
        if (baseDevice != null) {
            ConnectionCenter.post(() -> getStatusListener().onStatusChanged(status, baseDevice));
        }
    }

    @Override
    public void onConnected(B device) {
        if (device != null) {
            ConnectionCenter.post(() -> getStatusListener().onConnected(device));
        }
    }

    /**
     * The connection is returned only with SUCCESS; an entry whose connected flag is false gives
     * DEVICE_NOT_CONNECT and null.
     */
    public Pair<BleResult, A> checkConnected(B device, String tag) {
        if (device == null) {
            BleLog.e(getLogTag(), tag + " 传入的设备为null!");
            return new Pair<>(CommonResponseCode.PARAMETER_INVALID, null);
        }
        if (!device.isValid()) {
            BleLog.e(getLogTag(), tag + " 无效的设备: " + device);
            return new Pair<>(DeviceErrorCode.ILLEGAL_DEVICE, null);
        }
        //寻找设备连接
        A connection = deviceMap.get(device.getAddress());
        if (connection != null && connection.connected) {
            return new Pair<>(CommonResponseCode.SUCCESS, connection);
        }
        BleLog.e(getLogTag(), tag + " 尚未连接到此设备");
        return new Pair<>(DeviceErrorCode.DEVICE_NOT_CONNECT, null);
    }

    public DeviceStatusListener<B> getStatusListener() {
        // Read once into a local so the null check and the return see the same value.
        DeviceStatusListener<B> deviceStatusListener1 = statusListener;
        if (deviceStatusListener1 == null) {
            BleLog.e(getLogTag(), "deviceStatusListener 为 null");
            deviceStatusListener1 = innerListener;
        }
        return deviceStatusListener1;
    }

    /**
     * Stops the connection but leaves the map entry; removal is up to removeDevice.
     */
    public void stopDevice(String deviceId) {
        if (!BleUtils.isEmpty(deviceId)) {
            A connection = deviceMap.get(deviceId);
            if (connection != null) {
                connection.stop();
            }
        }
    }

    /**
     * 内部监听器 不作任何处理
     */
    public final DeviceStatusListener innerListener = new DeviceStatusListener<B>() {
        // Each override hands the event to DeviceListenerHelper, whose bodies are empty, so events
        // with no listener set are dropped.
        @Override
        public void onConnectFailed(BaseDevice baseDevice) {
            DeviceListenerHelper.onConnectFailed(this, baseDevice);
        }

        @Override
        public void onDisconnected(BaseDevice baseDevice) {
            DeviceListenerHelper.onDisconnected(this, baseDevice);
        }

        @Override
        public void onStatusChanged(ResponseCode status, BaseDevice baseDevice) {
            DeviceListenerHelper.onStatusChanged(this, status, baseDevice);
        }

        @Override
        public void onConnected(BaseDevice baseDevice) {
            DeviceListenerHelper.onConnected(this, baseDevice);
        }
    };
    /**
     * 主线程 handler
     */
    @Deprecated
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every instance registers with ConnectionCenter here, before subclass fields are initialized.
     */
    public BaseDeviceManager() {
        registerListener();
    }



}
