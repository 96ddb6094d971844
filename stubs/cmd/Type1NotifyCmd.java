// Stand-in for the scale maker's SDK class cmd.Type1NotifyCmd (not available): opcode 1 sent as a notice, which
// is not answered.
package cmd;

import base.NoResponseCmd;
import base.RawResponse;
import param.Type1Param;

public class Type1NotifyCmd extends NoResponseCmd<Type1Param, RawResponse> {
    public Type1NotifyCmd(Type1Param param) {
        super(0x01, Type1NotifyCmd.class.getSimpleName(), param);
    }
}
