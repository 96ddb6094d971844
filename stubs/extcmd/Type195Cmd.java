// Stand-in for the scale maker's SDK class extcmd.Type195Cmd (not available): opcode 195 (0xC3), a command with a
// reason parameter whose reply carries a reason (response.Type195Response).
package extcmd;

import base.ResponseCmd;
import extparam.Type195Param;
import response.Type195Response;

public class Type195Cmd extends ResponseCmd<Type195Param, Type195Response> {
    public Type195Cmd(Type195Param param) {
        super(0xC3, Type195Cmd.class.getSimpleName(), param);
    }
}
