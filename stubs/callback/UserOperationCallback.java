package callback;

import response.CallbackResult;
import result.OperationResult;

/**
 * Stand-in for the scale maker's SDK class callback.UserOperationCallback (not available): the reply to a
 * user command (register, visit, delete): onDeleteResponse with the reply frame, onDeleteResult
 * when the command failed without one, onFinish at the end.
 */
public interface UserOperationCallback {
    void onFinish(CallbackResult callbackResult);

    void onDeleteResponse(int[] response, CallbackResult callbackResult);

    void onDeleteResult(OperationResult result, CallbackResult callbackResult);
}
