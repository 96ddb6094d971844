package callback;

import status.Status;
import task.Request;

/**
 * Stand-in for the scale maker's SDK class callback.RequestCallback (not available): told when a
 * request completes, with its outcome.
 */
@FunctionalInterface
public interface RequestCallback {
    void onResult(Request request, Status status);
}
