// Stand-in for the scale maker's SDK class param.Type209Param (not available): the parameter of opcode 209, an id
// sent as two bytes, high byte first.
package param;

import payload.Flags;

public class Type209Param extends Flags {
    private final int historyId;

    public Type209Param(int historyId) {
        this.historyId = historyId;
        setData(new byte[]{(byte) (historyId >> 8), (byte) historyId});
    }

    public int getHistoryId() {
        return historyId;
    }
}
