/*
 * Static helpers that accept a FullCallback together with a response code and task, or a task
 * alone.
 */
package callback;

import core.BaseTask;

import response.ResponseCode;

public final class FullCallbacks {
    public static void onResult(FullCallback callback,ResponseCode responseCode,BaseTask task){
    }

    public static void onStart(FullCallback callback,BaseTask task){
    }
}
