/*
 * Shared comparison logic: two codes match when their getCode values are equal, and success means
 * matching code 0.
 */
package response;

public final class ResponseUtil {
    public static boolean isSuccess(ResponseCode responseCode){
        return responseCode.isSameCode(CommonResponseCode.SUCCESS);
    }

    public static boolean isSameCode(ResponseCode responseCode1, ResponseCode responseCode2){
        return responseCode1.getCode() == responseCode2.getCode();
    }

}
