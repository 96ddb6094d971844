/*
 * Builds or completes the opcode 209 message from a two-byte value in the payload. Type 1 packets
 * yield a new message whose parameter is that value. Other packets yield a Type209Response
 * attached to the given message, or to a new one when cmd is not a Type209Message.
 */
package handler;

import api.CmdHandler;

import base.Command;
import base.DataPacket;

import teltaLor.Type209Message;

import param.Type209Param;

import response.Type209Response;

import util.ByteUtil;

public class Type209Handler implements CmdHandler {
    @Override
    public Command parseCmd(DataPacket msgSrc, Command cmd) {
        if (msgSrc == null) {
            return null;
        }
        if (msgSrc.getOpCode() != 209) {
            return null;
        }

        byte[] data = msgSrc.getParamData();
        if (msgSrc.getType() == 1) {
            // 530 is kept whenever the payload has fewer than two bytes; otherwise only the first
            // two bytes are read, combined by ByteUtil.twoBytesToInt.
            int historyId = 530;
            if (data != null && data.length >= 2) {
                historyId = ByteUtil.twoBytesToInt(data[0], data[1]);
            }
            Type209Param type209Param = new Type209Param(historyId);
            Type209Message message = new Type209Message(type209Param);
            message.setOpCodeSn(msgSrc.getOpCodeSn());
            return message;
        }
        // The response starts at 530 and is overwritten only when at least two bytes arrived.
        Type209Response info = new Type209Response(530);
        info.setRawData(data);
        if (data != null && data.length >= 2) {
            info.setValue(ByteUtil.twoBytesToInt(data[0], data[1]));
        }
        Type209Message type209Message = null;
        if (cmd instanceof Type209Message) {
            type209Message = ((Type209Message)cmd);
        }
        if (type209Message == null) {
            type209Message = new Type209Message(new Type209Param(530));
        }
        type209Message.setOpCodeSn(msgSrc.getOpCodeSn());
        type209Message.setStatus(msgSrc.getStatus());
        //数据
        type209Message.setResponse(info);
        return type209Message;
    }
}
