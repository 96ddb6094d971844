/*
 * Converts an incoming Packet into a ResultPacket. It returns null for a null packet or any packet
 * type other than 0x3. Command 0x01 yields a new ResultPacket built from a decoded id and status.
 * Any other command wraps the raw data in a ResultBody, fills it from the packet, and attaches it
 * to the sent ResultPacket if there is one, otherwise to a new one with id 0.
 */
package parser;

import protocol.PacketParser;

import core.Message;
import core.Packet;

import teltaLor.ResultPacket;

import payload.ResultData;

import body.ResultBody;

import filler.BodyFiller;

import util.ByteUtils;

public class DefaultPacketParser implements PacketParser {

    @Override
    public Message parse(Packet packet, Message sentMessage) {
        if (packet == null) {
            return null;
        }

        if (packet.getType() != 0x3) {
            return null;
        }

        byte[] data = packet.getData();
        int command = packet.getCommand();

        // Command 1 carries a 4-byte id, optionally followed by a status byte
        if (command == 0x01) {
            int deviceId = 0;
            byte status = 0x00;
            // If the data is missing or shorter than four bytes, the id and status stay 0. Any
            // bytes after the fifth are ignored.
            if (data != null && data.length >= 4) {
                byte[] deviceIdData = new byte[4];
                System.arraycopy(data, 0, deviceIdData, 0, deviceIdData.length);

                deviceId = ByteUtils.bytesToInt(deviceIdData);

                if (data.length >= 5) {
                    status = data[4];
                }
            }

            ResultData resultData = new ResultData(deviceId).setStatus(status);

            return new ResultPacket(resultData).setSequence(packet.getSequence());
        }

        ResultBody resultBody = new ResultBody();
        resultBody.setData(data);

        BodyFiller.fill(resultBody, packet);

        ResultPacket message;

        // Reusing the sent ResultPacket changes it in place: its sequence, flag and body are
        // overwritten below.
        if (sentMessage instanceof ResultPacket) {
            message = (ResultPacket) sentMessage;
        } else {
            ResultData resultData = new ResultData(0).setStatus((byte) 0x00);

            message = new ResultPacket(resultData);
        }

        message.setSequence(packet.getSequence());
        message.setFlag(packet.getFlag());
        message.setBody(resultBody);

        return message;
    }
}
