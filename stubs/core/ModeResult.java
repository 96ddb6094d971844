package core;

import response.ResponseCode;
import result.ScaleResult;

/**
 * Stand-in for the scale maker's SDK class core.ModeResult (not available): the failures of setting the
 * scale's measuring modes.
 */
public enum ModeResult implements ScaleResult {
    SET_MEASURE_FAT_MODE_FAIL(240), SET_HOLD_BABY_MODE_FAIL(241);

    private final int code;

    ModeResult(int code) {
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
