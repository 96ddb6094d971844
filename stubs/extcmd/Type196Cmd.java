// Stand-in for the scale maker's SDK class extcmd.Type196Cmd (not available): opcode 196 (0xC4), a command with a
// reason parameter whose reply is kept as raw bytes.
package extcmd;

import base.RawResponse;
import base.ResponseCmd;
import extparam.Type196Param;

public class Type196Cmd extends ResponseCmd<Type196Param, RawResponse> {
    public Type196Cmd(Type196Param param) {
        super(0xC4, Type196Cmd.class.getSimpleName(), param);
    }
}
