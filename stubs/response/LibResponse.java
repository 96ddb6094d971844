// Stand-in for the scale maker's SDK class response.LibResponse (not available): the response a task
// (task.AbstractTask) accepts, carrying a response code.
package response;

public class LibResponse {
    public final ResponseCode code;

    public LibResponse(ResponseCode code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code.isSuccess();
    }

    /** Whether this response has the same code as {@code other}. */
    public boolean is(LibResponse other) {
        return other != null && code.isSameCode(other.code);
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
