package response;

import result.OperationResult;

/**
 * Stand-in for the scale maker's SDK class response.CallbackResult (not available): holds the result of
 * a user operation until it is reported.
 */
public class CallbackResult {
    private OperationResult result;

    public void setResult(OperationResult result) {
        this.result = result;
    }

    public OperationResult getResult() {
        return result;
    }
}
