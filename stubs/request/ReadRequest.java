package request;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import callback.ReadCallback;
import callback.RequestCallback;
import response.CommonResponseCode;
import status.Status;
import tag.LogTag;
import task.Request;

/**
 * Stand-in for the scale maker's SDK class request.ReadRequest (not available): reads the characteristic
 * under a key; the value that arrives for that key completes it.
 */
public class ReadRequest extends Request implements ReadCallback {
    private int[] value;

    public ReadRequest(LogTag logTag, String key, Function<Request, Status> operation, RequestCallback callback) {
        super(logTag, key, operation, callback);
    }

    /** Data of a characteristic whose keys are given; the request's own key completes it. */
    public void onNotify(int[] data, UUID uuid, List keys) {
        if (keys != null && keys.contains(internalKey)) {
            value = data;
            complete(CommonResponseCode.SUCCESS);
        }
    }

    public int[] getValue() {
        return value;
    }
}
