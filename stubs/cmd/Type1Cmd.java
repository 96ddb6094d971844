// Stand-in for the scale maker's SDK class cmd.Type1Cmd (not available): opcode 1 with its parameter, answered by
// a raw reply.
package cmd;

import base.RawResponse;
import base.ResponseCmd;
import param.Type1Param;

public class Type1Cmd extends ResponseCmd<Type1Param, RawResponse> {
    public Type1Cmd(Type1Param param) {
        super(0x01, Type1Cmd.class.getSimpleName(), param);
    }
}
