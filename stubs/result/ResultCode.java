package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.ResultCode (not available): a device's interaction
 * status; isError tells the codes that are not success.
 */
public interface ResultCode extends ResponseCode {
    default boolean isError() {
        return !isSuccess();
    }
}
