/*
 * General response codes, each pairing a numeric code with a description. Equality and success
 * checks go through ResponseUtil and compare only the numeric code, so SUCCESS (0) is the one
 * constant here whose isSuccess returns true.
 */
package response;

public enum CommonResponseCode implements ResponseCode, result.BleResult, result.ScaleResult, result.OperationResult, result.ResultCode, status.Status {
    SUCCESS(0,"Success"),
    TIMEOUT(1001, "Time out"),
    PARAMETER_INVALID(1002, "Parameter invalid"),
    OUTPUT_INVALID(1003, "Output invalid"),
    NOT_INITIALIZED_BLE_CENTER(1004,"Not initialized BleCenter"),
    ;

    public final int code;
    public final String description;

    CommonResponseCode(int code, String description){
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

    public String getDescription(){
        return description;
    }

    @Override
    public String toString() {
        // Builds a JSON-shaped string by concatenation with the description inserted as-is; for
        // example, TIMEOUT gives code 1001 and description Time out.
        return "{\"LibCommonResponse\": {" +
                "\"code\":" + code +
                ", \"description\": \"" + description + "\"" +
                "}}";
    }
}
