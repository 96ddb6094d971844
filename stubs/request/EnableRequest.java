package request;

import java.util.function.Function;

import callback.NotifyCallback;
import callback.RequestCallback;
import listener.LogListener;
import model.LogContext;
import status.Status;
import tag.LogTag;
import task.Request;

/**
 * Stand-in for the scale maker's SDK class request.EnableRequest (not available): switches on the
 * notifications of the characteristic under a key; the descriptor's write completes it.
 */
public class EnableRequest extends Request implements NotifyCallback {

    protected EnableRequest(LogTag logTag, String key, Function<Request, Status> operation, RequestCallback callback,
                            LogContext logContext, LogListener logListener) {
        super(logTag, key, operation, callback);
        this.logContext = logContext;
        this.logListener = logListener;
    }

    /** logContext and logListener may be null: the request's own context, no listener. */
    public static EnableRequest create(LogTag logTag, String key, Function<Request, Status> operation, RequestCallback callback,
                                       LogContext logContext, LogListener logListener) {
        return new EnableRequest(logTag, key, operation, callback, logContext, logListener);
    }
}
