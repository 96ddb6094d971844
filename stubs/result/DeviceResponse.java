package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.DeviceResponse (not available): whether a device can take commands.
 * Codes compare by number (ResponseCode); success is code 0.
 */
public enum DeviceResponse implements ResultCode {
    DEVICE_ALLOW_INTERACT(0), DEVICE_NOT_ALLOW_INTERACT(110);

    private final int code;

    DeviceResponse(int code) {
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
