package callback;

import core.BaseTask;

import response.ResponseCode;

/**
 * CodeTask never passes a null code here; a null result becomes OUTPUT_INVALID.
 */
@FunctionalInterface
public interface TaskCallback extends Callback {
    /**
     * result callback
     * @param responseCode error code
     * @param task target task
     */
    void onResult(ResponseCode responseCode,BaseTask task);
}
