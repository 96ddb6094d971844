/*
 * A named task that waits for key arrays arriving under a UUID and passes them to a KeysCallback.
 * create sets up the fields and the TaskHandle. verifyKeys receives incoming keys together with
 * the list of feature names they belong to; it stores the keys when that list contains this task's
 * name, then calls finish. finish reports either a failing result or the keys, at most once.
 */
package task;

import java.util.ArrayList;
import java.util.UUID;

import core.BaseTask;
import core.TaskHandle;

import constant.LogLevel;
import logging.AppLog;

import response.ResponseCode;

import callback.KeysCallback;
import callback.ResultProvider;

import util.CommonUtils;

public class KeysTask extends BaseTask {
    public String name;
    public int[] keys;


    public static KeysTask create(AppLog logger, String name
            , ResultProvider     resultProvider
            , KeysCallback       callback
            , Long               timeout
            , Long               interval) {

        final KeysTask task = new KeysTask();
        task.logger = logger;

        task.name = name;
        task.resultProvider = resultProvider;
        task.callback = callback;

        // Runs after name is assigned because the handle name embeds it, giving a name such as
        // KeysTask_weight_<millis>.
        task.initTask();
        task.timeout = timeout == null || timeout <= 0 ? 0 : timeout;
        task.interval = interval == null || interval <= 0 ? 0 : interval;

        return task;
    }


    public void initTask(){
        final String taskName = this.getClass().getSimpleName() + "_" + name + "_" + System.currentTimeMillis();
        task = new TaskHandle(taskName);
    }

    @Override
    public void finish() {
        if (callback!=null) {
            if (finished) return;
            finished = true;

            final ResponseCode code = result;
            // Only a non-null, non-success result goes to onResult. A null result is treated like
            // success and delivers keys, which are null if verifyKeys never stored any.
            if (code!=null && !code.isSuccess()) {
                ((KeysCallback) callback).onResult(code, this);
            } else {
                ((KeysCallback) callback).onKeys(keys, this);
            }

        }
    }


    public void verifyKeys(final int[] receiveKeys, final UUID uuid, final ArrayList<String> featureNames) {
        log(LogLevel.I,"特征值 "+CommonUtils.getShortUuid(uuid)+"   校验: "+ CommonUtils.arrayToString(receiveKeys));

        if(CommonUtils.isEmpty(featureNames)){
            log(LogLevel.I,"receiveKeys为空");
            return;
        }

        // The task only handles keys whose feature list contains its own name.
        boolean handleReceiveKeys    = false;
        for (int i = 0; i <featureNames.size(); i++) {
            String receiveKey = featureNames.get(i);
            // A null entry in featureNames would throw a NullPointerException here.
            if (receiveKey.equals(name)) {
                handleReceiveKeys = true;
            }
        }

        // For example, name weight with featureNames [battery, weight] stores the keys and
        // finishes, while [battery] alone changes nothing.
        if (handleReceiveKeys && callback != null) {
            keys = receiveKeys;
            finish();
        }
    }

    public String getName(){
        return name;
    }
}
