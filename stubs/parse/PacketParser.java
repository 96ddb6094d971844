// Stand-in for the scale maker's SDK class parse.PacketParser (not available): moves a packet's fields to and from
// bytes. A packet is written as: flags (bit 7 = sent by the device on its own, bit 6 = waits for a reply), opcode,
// sequence number, status, sub-opcode, then the parameter bytes.
package parse;

import base.CustomParam;
import base.DataPacket;

public final class PacketParser {
    private PacketParser() {
    }

    public static byte[] packetToBytes(DataPacket packet) {
        byte[] data = packet.getParamData() == null ? new byte[0] : packet.getParamData();
        byte[] out = new byte[5 + data.length];
        out[0] = (byte) (((packet.getType() & 1) << 7) | ((packet.getHasResponse() & 1) << 6));
        out[1] = (byte) packet.getOpCode();
        out[2] = (byte) packet.getOpCodeSn();
        out[3] = (byte) packet.getStatus();
        out[4] = (byte) packet.getSubOpCode();
        System.arraycopy(data, 0, out, 5, data.length);
        return out;
    }

    /** Puts the packet's sub-opcode and parameter bytes into {@code param}. */
    public static void fillParam(CustomParam param, DataPacket packet) {
        param.setSubOpCode(packet.getSubOpCode());
        param.setData(packet.getParamData());
    }
}
