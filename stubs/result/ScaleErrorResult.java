package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.ScaleErrorResult (not available): the failures of the scale commands.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum ScaleErrorResult implements ScaleResult {
    OVERWRITE_RESISTANCE_FAIL(200), IDENTIFY_USER_WEIGHT_FAIL(201), ADJUST_VISITOR_DATA_FAIL(202);

    private final int code;

    ScaleErrorResult(int code) {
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
