/*
 * Turns the scale's reply to a delete-user command into an OperationResult, stores it on the
 * CallbackResult and reports it to the controller's listener on the main thread.
 */
package o0Oo00oo;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import ble.ThreadHelper;

import callback.UserCallbackHelper;
import callback.UserOperationCallback;

import response.CallbackResult;

import response.UserErrorCode;
import result.OperationResult;
import response.CommonResponseCode;

public final class UserDeleteCallback implements UserOperationCallback {

    public final SelleLorController controller;

    public UserDeleteCallback(SelleLorController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish(CallbackResult callbackResult) {
        UserCallbackHelper.notifyResult(this, callbackResult);
    }

    @Override
    public final void onDeleteResponse(final int[] response, CallbackResult callbackResult) {
        // Entry 4 of the reply is the status, so the array must hold at least five entries. A
        // value of 1 gives SUCCESS, and any other value, for example 0, gives DELETE_USER_FAIL.
        final OperationResult result = response[4] == 1 ? CommonResponseCode.SUCCESS : UserErrorCode.DELETE_USER_FAIL;
        callbackResult.setResult(result);
        ThreadHelper.runOnMainThread(() -> controller.getListener().onDeleteUser(result, (SelleLorDevice) SelleLorController.getScaleDevice(controller)));
    }

    @Override
    public final void onDeleteResult(final OperationResult result, CallbackResult callbackResult) {
        // Here the result arrives already built, so it is only forwarded and is not set on
        // callbackResult.
        ThreadHelper.runOnMainThread(() -> controller.getListener().onDeleteUser(result, (SelleLorDevice) SelleLorController.getDevice(controller)));
    }
}
