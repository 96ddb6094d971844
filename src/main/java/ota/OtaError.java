/*
 * Result code with a single constant for a failed OTA. Code and description are fixed, and
 * matching and error checks are delegated to ErrorCodes.
 */
package ota;

import result.ErrorCodes;
import result.ResultCode;

public enum OtaError implements ResultCode {
    BLE_OTA_FAIL;

    public final int code = 5006;
    public final String description = "OTA失败";

    @Override
    public boolean matches(ResultCode other) {
        return ErrorCodes.matches(this, other);
    }

    @Override
    public boolean isError() {
        return ErrorCodes.isError(this);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Puts the code and description into a JSON-shaped string.
        return "{\"OtaResponse\": {\"code\":" + code + ", \"description\": \"" + description + "\"}}";
    }
}
