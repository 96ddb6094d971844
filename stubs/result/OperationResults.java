package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.OperationResults (not available): the success of a user operation.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum OperationResults implements OperationResult {
    SUCCESS(0);

    private final int code;

    OperationResults(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public boolean isSameCode(ResponseCode responseCode) {
        return responseCode != null && responseCode.getCode() == code;
    }
}
