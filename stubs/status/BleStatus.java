package status;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class status.BleStatus (not available): the Bluetooth failures of a request.
 */
public enum BleStatus implements Status {
    DEVICE_CONNECT_FAIL(300), DEVICE_CHARACTERISTIC_ABNORMAL(301), ENABLE_CHARACTERISTIC_FAIL(302), WRITE_CHARACTERISTIC_FAIL(303), READ_CHARACTERISTIC_FAIL(304), TIMEOUT(305);

    private final int code;

    BleStatus(int code) {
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
