// Stand-in for the scale maker's SDK class base.Command (not available): one command of the device protocol, its
// opcode, name, parameter, the reply attached to it, its sequence number and status. getType() tells what the
// command carries: 0 nothing, 1 a parameter and no reply (NoResponseCmd), 2 a parameter and a reply
// (ResponseCmd), 3 a reply with data (DataResponseCmd).
package base;

public class Command<P extends CustomParam, R extends RawResponse> {
    private final int opCode;
    private final String name;
    private P param;
    private R response;
    private int opCodeSn;
    private int status;

    public Command(int opCode, String name) {
        this(opCode, name, null);
    }

    public Command(int opCode, String name, P param) {
        this.opCode = opCode;
        this.name = name;
        this.param = param;
    }

    public int getType() {
        return 0;
    }

    public int getOpCode() {
        return opCode;
    }

    public String getName() {
        return name;
    }

    public P getParam() {
        return param;
    }

    protected void setParam(P param) {
        this.param = param;
    }

    public R getResponse() {
        return response;
    }

    public void setResponse(R response) {
        this.response = response;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public Command<P, R> setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public Command<P, R> setStatus(int status) {
        this.status = status;
        return this;
    }
}
