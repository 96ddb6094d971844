package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.OperationFailures (not available): the failures of the user operations.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum OperationFailures implements OperationResult {
    REGISTER_USER_FAIL(220), VISIT_USER_FAIL(221), DELETE_USER_FAIL(222);

    private final int code;

    OperationFailures(int code) {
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
