package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.ErrorResult (not available): the errors of a command.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum ErrorResult implements ScaleResult, OperationResult {
    NO_REPLY(230), DEVICE_NOT_READY(231);

    private final int code;

    ErrorResult(int code) {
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
