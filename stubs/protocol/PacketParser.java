// Stand-in for the scale maker's SDK class protocol.PacketParser (not available): turns a received packet into a
// message, given the message it may answer.
package protocol;

import core.Message;
import core.Packet;

public interface PacketParser {
    Message parse(Packet packet, Message sentMessage);
}
