// Stand-in for the scale maker's SDK class base.NoResponseCmd (not available): a command that carries a parameter and expects no reply.
package base;

public class NoResponseCmd<P extends CustomParam, R extends RawResponse> extends Command<P, R> {
    public NoResponseCmd(int opCode, String name, P param) {
        super(opCode, name, param);
    }

    @Override
    public int getType() {
        return 1;
    }
}
