// Stand-in for the scale maker's SDK class core.Packet (not available): one received packet split into its type,
// command, sequence number, flag and data.
package core;

public class Packet {
    private final int type;
    private final int command;
    private final int sequence;
    private final int flag;
    private final byte[] data;

    public Packet(int type, int command, int sequence, int flag, byte[] data) {
        this.type = type;
        this.command = command;
        this.sequence = sequence;
        this.flag = flag;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCommand() {
        return command;
    }

    public int getSequence() {
        return sequence;
    }

    public int getFlag() {
        return flag;
    }

    public byte[] getData() {
        return data;
    }
}
