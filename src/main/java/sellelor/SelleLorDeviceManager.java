/*
 * Manages VA scales. Each SelleLorDevice is registered with its own SelleLorBleHandler, kept in
 * deviceMap and connected, and user, resistance, visitor and OTA commands are forwarded to that
 * handler's protocol. Every command method first resolves the handler through resolveHandler and
 * returns that call's error result when no handler comes back. The remove, disconnect, reset and
 * connect-result overrides consult OtaSessionRegistry, so a device whose removal is deferred is
 * neither disconnected nor reset, and no connect result is reported for it. getInstance only hands
 * out the manager once the SelleLor BLE profile is configured.
 */
package sellelor;

import android.util.Pair;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.List;

import manager.BaseDeviceManager;

import listeners.ScaleListener;
import listeners.VaScaleListener;

import constants.DeviceType;
import constants.ScaleUnit;

import results.ErrorInfo;
import results.OperationResult;

import center.BleCenter;

import userdata.UserInfo;
import userdata.VisitorData;

import ble.BleProfile;

import scaleconfig.ScaleConfig;
import scaleconfig.ScaleUser;

import ota.OtaListener;
import ota.OtaSessionRegistry;

import o0Oo00oo.SelleLorBleHandler;

/**
 * VA 设备管理
 */
public final class SelleLorDeviceManager extends BaseDeviceManager<SelleLorBleHandler, SelleLorDevice> {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile SelleLorDeviceManager instance;
    public VaScaleListener listener;

    /**
     * Creates the singleton on the first call. Whenever the SelleLor profile is missing, it
     * reports NOT_INITIALIZED_BLE_CENTER through BleCenter and returns null, even though the
     * instance already exists, so callers must check for null.
     */
    public static SelleLorDeviceManager getInstance() {
        if (instance == null) {
            synchronized (SelleLorDeviceManager.class) {
                if (instance == null) {
                    instance = new SelleLorDeviceManager();
                }
            }
        }
        //检查蓝牙配置
        if (BleProfile.getSelleLorProfile() == null) {
            String error = ErrorInfo.NOT_INITIALIZED_BLE_CENTER.getMessage();
            BleCenter.getInstance().reportError(error);
            return null;
        }

        return instance;
    }

    public void setListener(VaScaleListener listener) {
        this.listener = listener;
    }

    public VaScaleListener getListener() {
        return listener;
    }

    /**
     * 注册设备（初始化设置）
     *
     * @param device VA 设备
     * @param config 配置信息
     */
    public OperationResult addDevice(SelleLorDevice device, ScaleConfig config) {
        // A null config, or one without a unit, is filled in first, so the handler always receives
        // a config with a unit.
        config = withDefaultConfig(config);
        OperationResult result = super.doAddDevice(device, config);
        // A handler is created only after a successful doAddDevice. It is stored under the
        // device's quatazaOfitindex00o0 key, which resetDevice later uses to find it, and the
        // connection attempt starts right after storing.
        if (result.isSuccess()) {
            SelleLorBleHandler handler = new SelleLorBleHandler(BleProfile.getSelleLorProfile(), device, config);
            deviceMap.put(device.quatazaOfitindex00o0(), handler);
            String log = "Put Action Now SelleLor DeviceMap Size: " + deviceMap.size();
            BleCenter.getInstance().log(log);

            //连接设备
            handler.connect();
        }
        return result;
    }

    ;

    /**
     * 覆盖8电极阻抗值
     *
     * @param user   电极使用的用户
     * @param device VA 设备
     */
    public OperationResult overwriteEightResistance(ScaleUser user, SelleLorDevice device) {
        // resolveHandler returns an error result paired with a handler. A null handler means the
        // paired error is returned and the protocol is never called; the command methods below
        // follow the same pattern.
        Pair<OperationResult, SelleLorBleHandler> resolveHandler = resolveHandler(device, "overwriteEightResistance");
        SelleLorBleHandler handler = resolveHandler.second;
        OperationResult errorResult = resolveHandler.first;
        return handler == null ? errorResult : handler.getProtocol().setUserWeightInfo(user);
    }

    ;

    /**
     * 设置 VA 用户资料（判断是否是访客）
     *
     * @param data   用户数据
     * @param device VA 设备
     */
    public OperationResult registerOrVisitUser(UserInfo data, SelleLorDevice device) {
        Pair<OperationResult, SelleLorBleHandler> resolveHandler = resolveHandler(device, "registerOrVisitUser");
        SelleLorBleHandler handler = resolveHandler.second;
        OperationResult errorResult = resolveHandler.first;
        return handler == null ? errorResult : handler.getProtocol().setSelleLorUser(data);
    }

    /**
     * 删除已有用户资料
     *
     * @param userIds 需要删除的用户id列表
     * @param device  秤设备
     */
    public OperationResult deleteUsers(List<Integer> userIds, SelleLorDevice device) {
        Pair<OperationResult, SelleLorBleHandler> resolveHandler = resolveHandler(device, "deleteUsers");
        SelleLorBleHandler handler = resolveHandler.second;
        OperationResult errorResult = resolveHandler.first;
        return handler == null ? errorResult : handler.getProtocol().deleteUsers(userIds);
    }

    /**
     * 校准访客数据
     *
     * @param visitorData 访客数据
     * @param device      VA 设备
     */
    public OperationResult sendAdjustVisitorData(VisitorData visitorData, SelleLorDevice device) {
        Pair<OperationResult, SelleLorBleHandler> resolveHandler = resolveHandler(device, "sendAdjustVisitorData");
        SelleLorBleHandler handler = resolveHandler.second;
        OperationResult errorResult = resolveHandler.first;
        return handler == null ? errorResult : handler.getProtocol().sendVisitorAdjust(visitorData);
    }

    /**
     * 进行OTA升级
     *
     * @param data   OTA升级包数据
     * @param device VA 秤设备
     */
    public OperationResult applyOta(byte[] data, SelleLorDevice device) {
        Pair<OperationResult, SelleLorBleHandler> resolveHandler = resolveHandler(device, "applyOta");
        SelleLorBleHandler handler = resolveHandler.second;
        OperationResult errorResult = resolveHandler.first;
        // The whole upgrade package is passed to the protocol in a single call.
        return handler == null ? errorResult : handler.getProtocol().sendBleDataOrAck(data);
    }


    /**
     * Changes and returns the given config rather than a copy. For example, a config whose unit is
     * null comes back as the same object with unit KG, and a null config becomes a new ScaleConfig
     * that gets KG if it has no unit.
     */
    public ScaleConfig withDefaultConfig(ScaleConfig config) {
        if (config == null) {
            config = new ScaleConfig();
        }
        if (config.getUnit() == null) {
            config.setUnit(ScaleUnit.KG);
        }
        return config;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.VA;
    }

    @Override
    public void removeDeviceByMac(String mac) {
        //该 mac 为OTA中的设备时，清除OTA状态
        if (OtaSessionRegistry.isOtaMac(getDeviceType(), mac)) {
            OtaSessionRegistry.setCurrentTask(null);
        }
        super.removeDeviceByMac(mac);
    }

    @Override
    public void removeDevice(SelleLorDevice device) {
        //设备为OTA中的设备，刷新OTA状态
        if (OtaSessionRegistry.isOtaActive(getDeviceType(), device)) {
            OtaSessionRegistry.setCurrentTask(null);
        }
        //延迟移除时，执行重置操作
        if (OtaSessionRegistry.isRemovalDeferred(getDeviceType(), device)) {
            BleProfile.post(() -> getDeviceService().resetDevice(device));
        } else {
            super.removeDevice(device);
        }
    }

    @Override
    public void disconnectDevice(SelleLorDevice device) {
        //延迟移除的设备不断开连接
        if (OtaSessionRegistry.isRemovalDeferred(getDeviceType(), device)) {
            return;
        }
        super.disconnectDevice(device);
    }

    @Override
    public void notifyConnectResult(OperationResult result, SelleLorDevice device) {
        //延迟移除的设备不通知连接结果
        if (OtaSessionRegistry.isRemovalDeferred(getDeviceType(), device)) {
            return;
        }
        super.notifyConnectResult(result, device);
    }

    @Override
    public void resetDevice(SelleLorDevice device) {
        // A null device is ignored before any map lookup or registry check.
        if (device == null) {
            return;
        }
        //释放Ble的资源
        SelleLorBleHandler handler = deviceMap.get(device.quatazaOfitindex00o0());
        // BLE resources are released only when removal is not deferred, so a deferred device keeps
        // its handler resources here.
        if (handler != null && !OtaSessionRegistry.isRemovalDeferred(getDeviceType(), device)) {
            handler.release();
        }
        //延迟移除的设备不重置
        if (OtaSessionRegistry.isRemovalDeferred(getDeviceType(), device)) {
            return;
        }
        //设备为OTA中的设备，刷新OTA状态
        if (OtaSessionRegistry.isOtaActive(getDeviceType(), device)) {
            OtaSessionRegistry.setCurrentTask(null);
        }
        // The service reset is posted rather than run inline, as in removeDevice.
        BleProfile.post(() -> getDeviceService().resetDevice(device));
    }

    public ScaleListener getScaleListener() {
        return scaleListener;
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public ScaleListener scaleListener;

    public void setOtaListener(OtaListener otaListener) {
        // The listener is stored in a static OtaSessionRegistry field, so it is shared by all
        // devices rather than held by this manager.
        OtaSessionRegistry.otaListener = otaListener;
    }
}
