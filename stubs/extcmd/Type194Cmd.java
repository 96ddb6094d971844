// Stand-in for the scale maker's SDK class extcmd.Type194Cmd (not available): opcode 194 (0xC2), a command with a
// parameter and no reply.
package extcmd;

import base.NoResponseCmd;
import base.RawResponse;
import extparam.Type194Param;

public class Type194Cmd extends NoResponseCmd<Type194Param, RawResponse> {
    public Type194Cmd(Type194Param param) {
        super(0xC2, Type194Cmd.class.getSimpleName(), param);
    }
}
