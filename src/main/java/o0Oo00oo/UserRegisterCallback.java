/*
 * Reads the status from entry 4 of the reply, stores the outcome on the CallbackResult and posts
 * it to the controller's listener on the main thread along with the controller's current user. On
 * success it also updates controller.user and calls updateUser before posting.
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

/**
 * Handles the scale's answer to registering (type 1) or visiting a user.
 */
public final class UserRegisterCallback implements UserOperationCallback {

    public final SelleLorController controller;
    /**
     * Only 1 selects registration; every other value is treated as a visit.
     */
    public final int type;

    public UserRegisterCallback(SelleLorController controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public void onFinish(CallbackResult callbackResult) {
        UserCallbackHelper.notifyResult(this, callbackResult);
    }

    @Override
    public final void onDeleteResponse(final int[] response, CallbackResult callbackResult) {
        boolean isRegister = type == 1;
        boolean success = response[4] == 1;
        if (isRegister) {
            final OperationResult result = success ? CommonResponseCode.SUCCESS : UserErrorCode.REGISTER_USER_FAIL;
            callbackResult.setResult(result);
            if (result.isSuccess()) {
                // Entry 3 of a successful register reply is the index the scale assigned. For
                // example, reply[3]=2 stores index 2 on the user, and the user is then marked as
                // no longer needing registration.
                controller.user.setUserIndex(response[3]);
                controller.user.setNeedRegister(false);
                controller.updateUser();
            }
            // Posted after the user fields are changed, so the listener sees the new index and
            // flag.
            ThreadHelper.runOnMainThread(() -> controller.getListener().onRegisterUser(result, (SelleLorDevice) SelleLorController.getDeviceHolder(controller), controller.user));
        } else {
            final OperationResult result = success ? CommonResponseCode.SUCCESS : UserErrorCode.VISIT_USER_FAIL;
            callbackResult.setResult(result);
            if (result.isSuccess()) {
                // A visit changes no user fields, and updateUser runs only when the scale reported
                // success.
                controller.updateUser();
            }
            ThreadHelper.runOnMainThread(() -> controller.getListener().onVisitUser(result, (SelleLorDevice) SelleLorController.getDeviceField(controller), controller.user));
        }
    }

    @Override
    public final void onDeleteResult(final OperationResult result, CallbackResult callbackResult) {
        if (type == 1) {
            // The given result is forwarded as is and is not set on callbackResult, unlike in
            // onDeleteResponse.
            ThreadHelper.runOnMainThread(() -> controller.getListener().onRegisterUser(result, (SelleLorDevice) SelleLorController.getDeviceRef(controller), controller.user));
        } else {
            ThreadHelper.runOnMainThread(() -> controller.getListener().onVisitUser(result, (SelleLorDevice) SelleLorController.getDeviceCopy(controller), controller.user));
        }
    }
}
