/*
 * A named task whose completion reports a single ResponseCode to a TaskCallback. create fills the
 * inherited fields, builds a TaskHandle named after the task, and clamps timeout and interval.
 * finish later delivers the stored result at most once.
 */
package task;

import core.BaseTask;
import core.TaskHandle;

import logging.AppLog;

import response.CommonResponseCode;
import response.ResponseCode;

import callback.ResultProvider;
import callback.TaskCallback;

public class CodeTask extends BaseTask {
    public String name;


    public static CodeTask create(AppLog logger, String name,
                                  ResultProvider resultProvider,
                                  TaskCallback callback,
                                  Long timeout, Long interval) {
        final CodeTask task = new CodeTask();

        task.logger = logger;
        task.name = name;
        task.resultProvider = resultProvider;
        // Must run after name is set, because the handle name includes it.
        task.initTask();

        task.callback = callback;

        // Null or non-positive values become 0; for example, -5 gives 0 while 3000 stays 3000.
        task.timeout = timeout == null || timeout <= 0 ? 0 : timeout;
        task.interval = interval == null || interval <= 0 ? 0 : interval;

        return task;
    }

    @Override
    public void finish() {
        if (callback!=null) {
            // The callback check comes first, so without a callback finish does nothing and leaves
            // finished false.
            if (finished) return;
            finished = true;

            // A task that finishes with no result reports OUTPUT_INVALID rather than null.
            final ResponseCode code = result==null? CommonResponseCode.OUTPUT_INVALID : result;
            ((TaskCallback) callback).onResult(code, this);
        }
    }

    public String getName(){
        return name;
    }

    public void initTask(){
        final String taskName = this.getClass().getSimpleName() + "_" + name + "_" + System.currentTimeMillis();
        task = new TaskHandle(taskName);
    }
}
