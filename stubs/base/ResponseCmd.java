// Stand-in for the scale maker's SDK class base.ResponseCmd (not available): a command that carries a parameter and expects a reply.
package base;

public class ResponseCmd<P extends CustomParam, R extends RawResponse> extends Command<P, R> {
    public ResponseCmd(int opCode, String name, P param) {
        super(opCode, name, param);
    }

    @Override
    public int getType() {
        return 2;
    }
}
