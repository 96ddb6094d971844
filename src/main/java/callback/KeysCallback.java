package callback;

import core.BaseTask;

import response.ResponseCode;

/**
 * KeysTask calls one of these per task: onResult for a non-success code, otherwise onKeys.
 */
public interface KeysCallback extends Callback {
    /**
     * result callback
     *
     * @param responseCode error code
     * @param task         target task
     */
    void onResult(ResponseCode responseCode, BaseTask task);

    /**
     * receive keys
     *
     * @param keys target keys
     * @param task target task
     */
    void onKeys(int[] keys, BaseTask task);
}
