// Stand-in for the scale maker's SDK class extparam.Type196Param (not available): the parameter of opcode 196, a
// reason code sent as one byte.
package extparam;

import base.CustomParam;

public class Type196Param extends CustomParam {
    private final int reason;

    public Type196Param(int reason) {
        this.reason = reason;
        setData(new byte[]{(byte) reason});
    }

    public int getReason() {
        return reason;
    }
}
