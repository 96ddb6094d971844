/*
 * Applies a scale-configuration reply and routes its outcome by whichever ScaleCommand flag is
 * set. The reply updates the shared ScaleSettings percent flag and, for long replies, the device
 * hardware version. It then reports a result to the callback and, for unit or mode commands,
 * notifies the event listener through CommandExecutor. execute fires the same listener event
 * before any reply arrives, and finish asks the handler to refresh its config only in the
 * auto-config case.
 */
package o0Oo00oo;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import response.CommonResponseCode;
import result.ScaleResult;
import response.PairNetErrorCode;

import response.ResponseCallback;

import command.ScaleCommandHandler;

import util.ByteUtils;

import executor.CommandExecutor;

import sellelor.SelleLorResponse;
import core.ScaleCommand;
import log.ScaleLog;

/**
 * 秤配置信息
 * <p>
 * data[3] 为 0x01 时显示百分比，否则显示原值
 * data[5] 为 0x01 时设置成功
 * 长度不小于 11 时 data[6]、data[7] 为硬件版本号
 */
public final class ScaleConfigHandler implements ScaleCommandHandler {

    public final SelleLorHandler handler;
    public final ScaleCommand command;

    public ScaleConfigHandler(SelleLorHandler handler, ScaleCommand command) {
        this.handler = handler;
        this.command = command;
    }

    @Override
    public final void execute(ScaleResult result, ResponseCallback callback) {
        // SET_SCALE_UNIT is tested first, so when both it and SET_MEASURE_FAT_CONTROL are enabled
        // only onUnitSet fires; with neither flag set nothing happens and the callback is not
        // touched.
        if (this.command.isEnabled(ScaleCommand.SET_SCALE_UNIT)) {
            CommandExecutor.run(() -> handler.getEventListener().onUnitSet(result, (SelleLorDevice) SelleLorHandler.getDeviceForUnitExecute(handler)));
        } else if (this.command.isEnabled(ScaleCommand.SET_MEASURE_FAT_CONTROL)) {
            CommandExecutor.run(() -> handler.getEventListener().onModeSet(result, (SelleLorDevice) SelleLorHandler.getDeviceForModeExecute(handler)));
        }
    }


    @Override
    public final void onResponse(int[] data, ResponseCallback callback) {
        // data[3] and data[5] are read with no length check, so replies need at least six
        // elements; showPercent is overwritten on every reply, whatever command flag is set.
        boolean isShowPercent = data[3] == 0X01;
        ScaleLog.getInstance().log(isShowPercent ? "显示百分比" : "显示原值");
        ((ScaleSettings) SelleLorHandler.getSettings(handler)).showPercent = isShowPercent;
        boolean success = data[5] == 0X01;
        if (data.length >= 11) {
            int version = ByteUtils.unsignedBytesToIntHighFirst(data[6], data[7]);
            ScaleLog.getInstance().log("硬件版本号 " + version);
            SelleLorDevice scaleDevice = (SelleLorDevice) SelleLorHandler.getDeviceForVersion(handler);
            scaleDevice.getSelleLorInfo().setHardwareVersion(version);
        }
        // Flags are checked in this order and only the first match reports. Auto-config reports
        // SET_UNIT_FAIL on failure and raises no listener event, and if no flag matches the
        // callback is never called.
        if (this.command.isEnabled(ScaleCommand.AUTO_SET_SCALE_CONFIG)) {
            callback.report(success ? CommonResponseCode.SUCCESS : PairNetErrorCode.SET_UNIT_FAIL);
        } else if (this.command.isEnabled(ScaleCommand.SET_SCALE_UNIT)) {
            ScaleResult result = success ? CommonResponseCode.SUCCESS : PairNetErrorCode.SET_UNIT_FAIL;
            callback.report(result);
            CommandExecutor.run(() -> handler.getEventListener().onUnitSet(result, (SelleLorDevice) SelleLorHandler.getDeviceForUnitResponse(handler)));
        } else if (this.command.isEnabled(ScaleCommand.SET_MEASURE_FAT_CONTROL)) {
            ScaleResult result = success ? CommonResponseCode.SUCCESS : SelleLorResponse.SET_MEASURE_FAT_MODE_FAIL;
            callback.report(result);
            CommandExecutor.run(() -> handler.getEventListener().onModeSet(result, (SelleLorDevice) SelleLorHandler.getDeviceForFatModeResponse(handler)));
        } else if (this.command.isEnabled(ScaleCommand.SET_HOLD_BABY_MODE)) {
            ScaleResult result = success ? CommonResponseCode.SUCCESS : SelleLorResponse.SET_HOLD_BABY_MODE_FAIL;
            callback.report(result);
            CommandExecutor.run(() -> handler.getEventListener().onModeSet(result, (SelleLorDevice) SelleLorHandler.getDeviceForBabyModeResponse(handler)));
        }
    }

    @Override
    public final void finish(ResponseCallback callback) {
        if (this.command.isEnabled(ScaleCommand.AUTO_SET_SCALE_CONFIG)) {
            handler.refreshConfig();
        }
    }
}
