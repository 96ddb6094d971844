/*
 * Handles a user-weight identification command by notifying the event listener at two points.
 * execute forwards the incoming result before the reply, and onResponse decodes the reply, reports
 * it and notifies again.
 */
package o0Oo00oo;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import response.CommonResponseCode;
import response.UserErrorCode;
import result.ScaleResult;

import response.ResponseCallback;

import command.ScaleCommandDefaults;
import command.ScaleCommandHandler;

import executor.CommandExecutor;

/**
 * 识别用户体重
 */
public final class UserWeightHandler implements ScaleCommandHandler {

    public final SelleLorHandler handler;

    public UserWeightHandler(SelleLorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(ScaleResult result, ResponseCallback callback) {
        // execute does not call the callback, so the command's outcome reaches it only through
        // onResponse.
        CommandExecutor.run(() -> handler.getEventListener().onUserWeightIdentified(result, (SelleLorDevice) SelleLorHandler.getDeviceForWeightExecute(handler)));
    }

    @Override
    public final void onResponse(int[] data, ResponseCallback callback) {
        //data[2] 为 0x01 表示识别用户体重成功，并反馈识别成功或失败
        ScaleResult result = data[2] == 0X01 ? CommonResponseCode.SUCCESS : UserErrorCode.IDENTIFY_USER_WEIGHT_FAIL;
        // The callback hears the result before the listener, whose call is handed to
        // CommandExecutor; finish keeps the default behaviour.
        callback.report(result);
        CommandExecutor.run(() -> handler.getEventListener().onUserWeightIdentified(result, (SelleLorDevice) SelleLorHandler.getDeviceForWeightResponse(handler)));
    }

    @Override
    public void finish(ResponseCallback callback) {
        ScaleCommandDefaults.finish(this, callback);
    }
}
