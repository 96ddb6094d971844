// Stand-in for the scale maker's SDK class core.BaseTask (not available): the base of the SDK's device tasks
// (task.CodeTask, task.KeysTask, task.MeasureTask). It holds what they set and read: the result provider and
// callback with timeout and interval of the code and keys tasks, and the profile, listener, mode, tag and timings
// of a measure task; finish() and onSingleTaskDone() are where a subclass reports its outcome.
package core;

import callback.Callback;
import callback.MeasureMode;
import callback.ResultProvider;
import common.MeasureProfile;
import constant.LogLevel;
import logging.AppLog;
import response.ResponseCode;

public abstract class BaseTask {
    public AppLog logger;
    public TaskHandle task;
    public ResultProvider resultProvider;
    public Callback callback;
    public long timeout;
    public long interval;
    public volatile boolean finished;
    public volatile ResponseCode result;

    public MeasureProfile profile;
    public Callback listener;
    public MeasureMode mode;
    public TaskTag tag;
    public long timeoutMs;
    public long delayMs;
    public long intervalMs;
    public volatile boolean doneCalled;
    public volatile ResponseCode doneResult;

    /** Reports the outcome to the callback. */
    public void finish() {
    }

    /** Reports the outcome of one measure step to the listener. */
    public void onSingleTaskDone() {
    }

    /** Whether the measure mode repeats until stopped, so a finished step reports only its completion. */
    public boolean isRepeatMode() {
        return mode == MeasureMode.REPEAT;
    }

    public void log(LogLevel level, String msg) {
        String name = task != null ? task.name : tag != null ? tag.getTag() : getClass().getSimpleName();
        switch (level) {
            case E:
                AppLog.error(name, msg);
                break;
            case I:
                AppLog.info(name, msg);
                break;
            default:
                AppLog.debug(name, msg);
        }
    }
}
