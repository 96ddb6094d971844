/*
 * Turns a scale-info reply into a battery-level event. Once the command finishes, it marks the
 * command successful and, if the device supports it, starts a battery read on the owning handler.
 */
package o0Oo00oo;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import response.CommonResponseCode;
import result.ScaleResult;

import response.ResponseCallback;

import command.ScaleCommandDefaults;
import command.ScaleCommandHandler;

import executor.CommandExecutor;

/**
 * 秤信息
 * <p>
 * 长度不小于 6 时 data[4] 为等级，等级不大于 11 时视为充电
 */
public final class ScaleInfoHandler implements ScaleCommandHandler {

    public final SelleLorHandler handler;

    public ScaleInfoHandler(SelleLorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(ScaleResult result, ResponseCallback callback) {
        ScaleCommandDefaults.execute(this, result, callback);
    }

    @Override
    public final void onResponse(int[] data, ResponseCallback callback) {
        // Shorter replies raise no event; data[4] is passed as the level, so 9 gives charge true
        // and 12 gives false.
        if (data.length >= 6) {
            CommandExecutor.run(() -> handler.getEventListener().onLevelChanged(data[4], data[4] <= 11, (SelleLorDevice) SelleLorHandler.getDevice(handler)));
        }
    }

    @Override
    public final void finish(ResponseCallback callback) {
        // Success is reported both to the callback and to the BLE handler before the battery read,
        // so finish never reports failure.
        callback.report(CommonResponseCode.SUCCESS);
        ((SelleLorBleHandler) SelleLorHandler.getBleHandler(handler)).setResult(CommonResponseCode.SUCCESS);
        SelleLorDevice scaleDevice = (SelleLorDevice) SelleLorHandler.getDeviceForBattery(handler);
        if (scaleDevice.isBatteryReadSupported()) {
            handler.readBattery();
        }
    }

}
