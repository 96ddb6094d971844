// Stand-in for the scale maker's SDK class extparam.Type195Param (not available): the parameter of opcode 195, a
// reason code sent as one byte.
package extparam;

import base.CustomParam;

public class Type195Param extends CustomParam {
    private final int reason;

    public Type195Param(int reason) {
        this.reason = reason;
        setData(new byte[]{(byte) reason});
    }

    public int getReason() {
        return reason;
    }
}
