package command;

import response.ResponseCallback;
import result.ScaleResult;

/**
 * Stand-in for the scale maker's SDK class command.ScaleCommandHandler (not available): one scale
 * command's side: execute when it is sent (or refused), onResponse for the scale's reply frame
 * (unsigned bytes), finish when its replies are done.
 */
public interface ScaleCommandHandler {
    void execute(ScaleResult result, ResponseCallback callback);

    void onResponse(int[] data, ResponseCallback callback);

    void finish(ResponseCallback callback);
}
