// Stand-in for the scale maker's SDK class base.CustomParam (not available): the parameter of a command, i.e. its
// sub-opcode and the bytes sent with it. The typed parameters of the SDK build on it.
package base;

public class CustomParam {
    private int subOpCode;
    private byte[] data;

    public int getSubOpCode() {
        return subOpCode;
    }

    public CustomParam setSubOpCode(int subOpCode) {
        this.subOpCode = subOpCode;
        return this;
    }

    public CustomParam setData(byte[] data) {
        this.data = data;
        return this;
    }

    /** The bytes this parameter puts into the packet. */
    public byte[] getParamData() {
        return data;
    }
}
