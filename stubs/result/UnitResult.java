package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.UnitResult (not available): the failure of setting the scale's unit.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum UnitResult implements ScaleResult {
    SET_UNIT_FAIL(210);

    private final int code;

    UnitResult(int code) {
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
