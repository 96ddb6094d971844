package resultcallback;

import result.ScaleResult;

/**
 * Stand-in for the scale maker's SDK class resultcallback.ScaleResultCallback (not available): answers a
 * scale's request with a result.
 */
public interface ScaleResultCallback {
    void onResult(ScaleResult result);
}
