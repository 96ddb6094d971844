package task;

import java.util.function.Consumer;
import java.util.function.Function;

import callback.RequestCallback;
import constant.LogLevel;
import listener.LogListener;
import model.LogContext;
import response.CommonResponseCode;
import status.Status;
import tag.LogTag;

/**
 * Stand-in for the scale maker's SDK class task.Request (not available): one GATT step on a
 * characteristic's key. start runs the operation; a failed start completes it at once, else the
 * GATT callback (or a reply) completes it. The GATT commands (util.GattCommands) log to it: under its
 * log context, and on to its log listener when it has one.
 */
public abstract class Request implements Task, LogListener {
    protected final LogTag logTag;
    protected final String internalKey;
    private final Function<Request, Status> operation;
    private final RequestCallback callback;
    private Consumer<Task> onDone;
    protected LogContext logContext;
    protected LogListener logListener;
    private volatile boolean started;
    private volatile boolean finished;
    private volatile Status status;

    protected Request(LogTag logTag, String internalKey, Function<Request, Status> operation, RequestCallback callback) {
        this.logTag = logTag;
        this.internalKey = internalKey;
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public LogContext getLogContext() {
        return logContext != null ? logContext : new LogContext(logTag.getName() + " " + internalKey);
    }

    @Override
    public void onLog(LogLevel level, String msg) {
        if (logListener != null) {
            logListener.onLog(level, msg);
        }
    }

    public String getInternalKey() {
        return internalKey;
    }

    public void setOnDone(Consumer<Task> onDone) {
        this.onDone = onDone;
    }

    @Override
    public void start() {
        started = true;
        Status result = operation == null ? CommonResponseCode.PARAMETER_INVALID : operation.apply(this);
        if (!result.isSuccess()) {
            complete(result);
        }
    }

    /** Ends the request once; later calls are ignored. */
    public void complete(Status status) {
        if (finished) {
            return;
        }
        finished = true;
        this.status = status;
        if (callback != null) {
            callback.onResult(this, status);
        }
        if (onDone != null) {
            onDone.accept(this);
        }
    }

    public boolean isSuccessful() {
        return status != null && status.isSuccess();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
