// Stand-in for the scale maker's SDK class cmd.Type6Cmd (not available): opcode 6, without a parameter, answered
// by raw data.
package cmd;

import base.CustomParam;
import base.DataResponseCmd;
import base.RawResponse;

public class Type6Cmd extends DataResponseCmd<CustomParam, RawResponse> {
    public Type6Cmd() {
        super(0x06, Type6Cmd.class.getSimpleName());
    }
}
