// Stand-in for the scale maker's SDK class param.Type1Param (not available): the parameter of opcode 1, its bytes
// as given.
package param;

import base.CustomParam;

public class Type1Param extends CustomParam {
    public Type1Param(byte[] data) {
        setData(data);
    }
}
