/*
 * Builds or completes the opcode 6 command, returning null for a null packet or another opcode. A
 * type 1 packet gives a new Type6Cmd carrying only the opCodeSn. Other packets wrap the payload in
 * a RawResponse and attach it, along with opCodeSn and status, to the given Type6Cmd or to a new
 * one.
 */
package handler;

import api.CmdHandler;

import base.Command;
import base.DataPacket;
import base.RawResponse;

import cmd.Type6Cmd;

public class Type6Handler implements CmdHandler {
    @Override
    public Command parseCmd(DataPacket msgSrc, Command cmd) {
        if (msgSrc == null) {
            return null;
        }
        if (msgSrc.getOpCode() != 6) {
            return null;
        }

        byte[] data = msgSrc.getParamData();
        if (msgSrc.getType() == 1) {
            Type6Cmd file = new Type6Cmd();
            file.setOpCodeSn(msgSrc.getOpCodeSn());
            return file;
        } else {
            RawResponse rawResponse = new RawResponse();
            rawResponse.setRawData(data);

            Type6Cmd file = null;
            if (cmd instanceof Type6Cmd) {
                file = (Type6Cmd) cmd;
            } else {
                file = new Type6Cmd();
            }
            file.setOpCodeSn(msgSrc.getOpCodeSn());
            file.setStatus(msgSrc.getStatus());
            file.setResponse(rawResponse);
            return file;
        }
    }
}
