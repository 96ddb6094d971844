// Stand-in for the scale maker's SDK class base.DataPacket (not available): one packet of the device's command
// protocol, already split into its fields. type 1 = sent by the device on its own, 0 = a reply; hasResponse 1 =
// the sender waits for a reply.
package base;

public class DataPacket {
    private int type;
    private int hasResponse;
    private int opCode;
    private int opCodeSn;
    private int status;
    private int subOpCode;
    private byte[] paramData;

    public int getType() {
        return type;
    }

    public DataPacket setType(int type) {
        this.type = type;
        return this;
    }

    public int getHasResponse() {
        return hasResponse;
    }

    public DataPacket setHasResponse(int hasResponse) {
        this.hasResponse = hasResponse;
        return this;
    }

    public int getOpCode() {
        return opCode;
    }

    public DataPacket setOpCode(int opCode) {
        this.opCode = opCode;
        return this;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public DataPacket setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public DataPacket setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getSubOpCode() {
        return subOpCode;
    }

    public DataPacket setSubOpCode(int subOpCode) {
        this.subOpCode = subOpCode;
        return this;
    }

    public byte[] getParamData() {
        return paramData;
    }

    public DataPacket setParamData(byte[] paramData) {
        this.paramData = paramData;
        return this;
    }
}
