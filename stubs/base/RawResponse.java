// Stand-in for the scale maker's SDK class base.RawResponse (not available): a reply's payload as received, with
// its sub-opcode. The typed replies of the SDK build on it.
package base;

public class RawResponse {
    private byte[] rawData;
    private int subOpCode;

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public int getSubOpCode() {
        return subOpCode;
    }

    public void setSubOpCode(int subOpCode) {
        this.subOpCode = subOpCode;
    }
}
