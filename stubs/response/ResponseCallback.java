package response;

import result.ScaleResult;

/**
 * Stand-in for the scale maker's SDK class response.ResponseCallback (not available): takes the result a
 * command handler reports for its command.
 */
public interface ResponseCallback {
    void report(ScaleResult result);
}
