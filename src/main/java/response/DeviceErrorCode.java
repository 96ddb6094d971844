/*
 * Error codes for device connection and for characteristic read, write and enable failures,
 * numbered 3001 to 3010. Each constant implements the same result and status interfaces as
 * CommonResponseCode, so it can be passed wherever those are expected. Comparison goes through
 * ResponseUtil by numeric code only, and since no code here is 0, isSuccess is false for every
 * constant.
 */
package response;

public enum DeviceErrorCode implements ResponseCode, result.BleResult, result.ScaleResult, result.OperationResult, result.ResultCode, status.Status {
    DEVICE_NOT_CONNECT(3001,"Device not connect"),
    REPEAT_DEVICE_CONNECT(3002,"Repeat device connect" ),
    DEVICE_CONNECT_FAIL(3003,"Device connect fail"),
    DEVICE_NOT_ALLOW_INTERACT(3004,"Device not allow interact"),
    ILLEGAL_DEVICE(3005,"Illegal device"),
    DEVICE_SERVICE_ABNORMAL(3006,"Device service abnormal"),
    DEVICE_CHARACTERISTIC_ABNORMAL(3007,"Device service abnormal"),
    WRITE_CHARACTERISTIC_FAIL(3008,"Write characteristic fail"),
    ENABLE_CHARACTERISTIC_FAIL(3009,"Enable characteristic fail"),
    READ_CHARACTERISTIC_FAIL(3010,"Read characteristic fail"),
    ;

    public final int code;
    public final String description;

    DeviceErrorCode(int code,String description){
        this.code = code;
        this.description = description;
    }

    @Override
    public boolean isSameCode(ResponseCode responseCode) {
        // True for any ResponseCode with the same number, even one from another enum.
        return ResponseUtil.isSameCode(this,responseCode);
    }

    @Override
    public boolean isSuccess() {
        return ResponseUtil.isSuccess(this);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "{\"LibBleResponse\": {" +
                "\"code\":" + code +
                ", \"description\": \"" + description + "\"" +
                "}}";
    }
}
