/*
 * Static helper that accepts a KeysCallback along with a response code and task.
 */
package callback;

import core.BaseTask;

import response.ResponseCode;

public final class KeysCallbacks {
    public static void onResult(KeysCallback callback, ResponseCode responseCode, BaseTask task){
    }
}
