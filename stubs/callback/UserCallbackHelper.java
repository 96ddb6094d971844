package callback;

import log.ScaleLog;
import response.CallbackResult;

/**
 * Stand-in for the scale maker's SDK class callback.UserCallbackHelper (not available): the end of a user
 * command: its result is logged.
 */
public final class UserCallbackHelper {
    private UserCallbackHelper() {
    }

    public static void notifyResult(UserOperationCallback callback, CallbackResult callbackResult) {
        ScaleLog.log("user operation finished: " + (callbackResult == null ? null : callbackResult.getResult()));
    }
}
