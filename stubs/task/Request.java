package task;

import java.util.function.Consumer;
import java.util.function.Function;

import callback.RequestCallback;
import response.CommonResponseCode;
import status.Status;
import tag.LogTag;

/**
 * Stand-in for the scale maker's SDK class task.Request (not available): one GATT step on a
 * characteristic's key. start runs the operation; a failed start completes it at once, else the
 * GATT callback (or a reply) completes it.
 */
public abstract class Request implements Task {
    protected final LogTag logTag;
    protected final String internalKey;
    private final Function<Request, Status> operation;
    private final RequestCallback callback;
    private Consumer<Task> onDone;
    private volatile boolean started;
    private volatile boolean finished;
    private volatile Status status;

    protected Request(LogTag logTag, String internalKey, Function<Request, Status> operation, RequestCallback callback) {
        this.logTag = logTag;
        this.internalKey = internalKey;
        this.operation = operation;
        this.callback = callback;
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

    public Status getStatus() {
        return status;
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
