// Stand-in for the scale maker's SDK interface callback.MeasureListener (not available): what a measure task
// (task.MeasureTask) reports: an error or plain result, the matched feature values, and its completion.
package callback;

import core.BaseTask;
import response.ResponseCode;

public interface MeasureListener extends Callback {
    void onResult(ResponseCode result, BaseTask task);

    void onMatched(int[] values, BaseTask task);

    void onComplete(BaseTask task);
}
