package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.CommonResult (not available): the common result codes.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum CommonResult implements BleResult, ScaleResult, OperationResult, ResultCode {
    SUCCESS(0), PARAMETER_INVALID(1);

    private final int code;

    CommonResult(int code) {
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
