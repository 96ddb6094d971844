// Stand-in for the scale maker's SDK class response.Type195Response (not available): the reply to opcode 195, a
// reason code (-1 when the reply had none).
package response;

import base.RawResponse;

public class Type195Response extends RawResponse {
    private final int reason;

    public Type195Response(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
