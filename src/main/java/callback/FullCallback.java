package callback;

import core.BaseTask;

import response.ResponseCode;

/**
 * Adds a start notification to the keys contract, but it does not extend KeysCallback, so the two
 * types are not interchangeable.
 */
public interface FullCallback extends Callback{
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

    /**
     * task start
     * @param task  target task
     */
    void onStart(BaseTask task);
}
