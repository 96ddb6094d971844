/*
 * Contract the response enums implement: a numeric code, a success test and code comparison.
 */
package response;

public interface ResponseCode {
    LibResponse TIMEOUT = new LibResponse(CommonResponseCode.TIMEOUT);

    boolean isSameCode(ResponseCode responseCode);
    boolean isSuccess();
    int getCode();
}
