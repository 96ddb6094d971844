package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.DeviceResult (not available): the results of checking a device before a connection.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum DeviceResult implements BleResult, ScaleResult {
    ILLEGAL_DEVICE(100), REPEAT_DEVICE_CONNECT(101), DEVICE_NOT_CONNECT(102);

    private final int code;

    DeviceResult(int code) {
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
