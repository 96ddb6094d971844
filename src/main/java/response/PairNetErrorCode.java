/*
 * Failure codes for network pairing and device setup steps such as setting units and syncing time.
 * Unlike the common and device codes, it implements only ResponseCode and ScaleResult, so it
 * cannot be passed where BleResult or Status is required. No code here is 0, so isSuccess is false
 * for each constant.
 */
package response;

public enum PairNetErrorCode implements ResponseCode, result.ScaleResult {
    PAIR_NET_FAIL_START_ERROR(5001,"Start Error"),
    PAIR_NET_FAIL_INFO_ERROR(5002,"Info Error"),
    PAIR_NET_FAIL_CONNECT_ERROR(5003,"Connect Error"),
    SET_UNIT_FAIL(5004,"Set unit fail"),
    SYNC_DEVICE_TIME_FAIL(5005,"Sync device time fail"),
    DELAY_SCREEN_OFF_FAIL(5008,"Delay screen off fail"),
    ;
    public final int code;
    public final String description;

    PairNetErrorCode(int code, String description){
        this.code = code;
        this.description = description;
    }


    @Override
    public boolean isSameCode(ResponseCode responseCode) {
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
        return "{\"LibPairNetResponse\": {" +
                "\"code\":" + code +
                ", \"description\": \"" + description + "\"" +
                "}}";
    }
}
