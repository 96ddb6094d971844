/*
 * Mirrors UserWeightHandler for visitor-data adjustment. The listener hears onVisitorDataAdjusted
 * once from execute with the passed-in result and once after the reply, while the callback only
 * gets the decoded result.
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
 * 调整访客数据
 */
public final class VisitorDataAdjustHandler implements ScaleCommandHandler {
    public final SelleLorHandler handler;

    public VisitorDataAdjustHandler(SelleLorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(ScaleResult result, ResponseCallback callback) {
        CommandExecutor.run(() -> handler.getEventListener().onVisitorDataAdjusted(result, (SelleLorDevice) SelleLorHandler.getDeviceForVisitorExecute(handler)));
    }

    @Override
    public final void onResponse(int[] data, ResponseCallback callback) {
        //data[3] 为 0x01 表示调整访客数据成功，并反馈调整访客数据成功或失败
        ScaleResult result = data[3] == 0X01 ? CommonResponseCode.SUCCESS : UserErrorCode.ADJUST_VISITOR_DATA_FAIL;
        // The result is reported before the listener call is handed to CommandExecutor; the reply
        // must have at least four elements, since data[3] is read directly.
        callback.report(result);
        CommandExecutor.run(() -> handler.getEventListener().onVisitorDataAdjusted(result, (SelleLorDevice) SelleLorHandler.getDeviceForVisitorResponse(handler)));
    }

    /**
     * Keeps the ScaleCommandDefaults behaviour, so no extra report is made after onResponse.
     */
    @Override
    public void finish(ResponseCallback callback) {
        ScaleCommandDefaults.finish(this, callback);
    }
}
