package o0Oo00oo;

import android.content.Context;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import callback.SelleLorCallback;
import response.CommonResponseCode;

/**
 * Stand-in for the scale maker's SDK class o0Oo00oo.SelleLorHandler (not available): an eight-electrode
 * scale's command side, which the command handlers report to. The static getters hand the
 * handler's parts to them.
 */
public class SelleLorHandler extends AbstractSelleLorHandler {

    public SelleLorHandler(Context context, SelleLorBleHandler bleHandler, ScaleSettings settings,
                           SelleLorDevice device, SelleLorCallback callback) {
        super(context, bleHandler, settings, device, callback);
    }

    /** Reads the battery level; it is reported as a level change (not charging). */
    public void readBattery() {
        ((SelleLorBleHandler) bleHandler).readBattery(level -> getEventListener().onLevelChanged(level, false, (SelleLorDevice) device));
    }

    /** The configuration was applied by the scale: reported as its status. */
    public void refreshConfig() {
        getEventListener().onStatus(CommonResponseCode.SUCCESS, (SelleLorDevice) device);
    }

    public static Object getSettings(SelleLorHandler handler) {
        return handler.settings;
    }

    public static Object getBleHandler(SelleLorHandler handler) {
        return handler.bleHandler;
    }

    public static Object getDevice(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForUnitExecute(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForModeExecute(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForVersion(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForUnitResponse(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForFatModeResponse(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForBabyModeResponse(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForBattery(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForWeightExecute(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForWeightResponse(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForVisitorExecute(SelleLorHandler handler) {
        return handler.device;
    }

    public static Object getDeviceForVisitorResponse(SelleLorHandler handler) {
        return handler.device;
    }
}
