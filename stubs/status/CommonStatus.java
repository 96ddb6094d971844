package status;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class status.CommonStatus (not available): the common outcomes of a request.
 */
public enum CommonStatus implements Status {
    SUCCESS(0), PARAMETER_INVALID(1);

    private final int code;

    CommonStatus(int code) {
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
