/*
 * Decides the outcome of a resistance overwrite from one reply byte, data[2], and reports it to
 * the callback without raising any listener event; execute and finish keep the
 * ScaleCommandDefaults behaviour.
 */
package o0Oo00oo;

import response.CommonResponseCode;
import response.UserErrorCode;
import result.ScaleResult;

import response.ResponseCallback;

import command.ScaleCommandDefaults;
import command.ScaleCommandHandler;

/**
 * 写入阻抗回复，data[2] 为 33 时成功
 */
public final class OverwriteResistanceAltHandler implements ScaleCommandHandler {
    @Override
    public void execute(ScaleResult result, ResponseCallback callback) {
        ScaleCommandDefaults.execute(this, result, callback);
    }

    @Override
    public final void onResponse(int[] data, ResponseCallback callback) {
        // Only 33 counts as success here; 34, which OverwriteResistanceHandler accepts, fails in
        // this handler.
        if (data[2] == 33) {
            callback.report(CommonResponseCode.SUCCESS);
        } else {
            callback.report(UserErrorCode.OVERWRITE_RESISTANCE_FAIL);
        }
    }

    @Override
    public void finish(ResponseCallback callback) {
        ScaleCommandDefaults.finish(this, callback);
    }
}
