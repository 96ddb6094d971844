// Stand-in for the scale maker's SDK class base.DataResponseCmd (not available): a command without a parameter
// whose reply carries data.
package base;

public class DataResponseCmd<P extends CustomParam, R extends RawResponse> extends Command<P, R> {
    public DataResponseCmd(int opCode, String name) {
        super(opCode, name);
    }

    @Override
    public int getType() {
        return 3;
    }
}
