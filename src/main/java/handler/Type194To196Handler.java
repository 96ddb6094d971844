/*
 * Handles opcodes 194, 195 and 196, written in the switch as 0xc2, 0xc3 and 0xc4. Type 1 packets
 * produce a fresh command: 194 fills its parameter from the whole packet through PacketParser,
 * while 195 and 196 read a single reason value from the first payload byte. For other types, a 195
 * or 196 packet becomes a response attached to the passed-in command when it has the matching
 * class, or to a new one with parameter 0. Anything else yields null, including a non-type-1
 * packet with opcode 194.
 */
package handler;

import api.CmdHandler;

import base.Command;
import base.DataPacket;
import base.RawResponse;

import extcmd.Type194Cmd;
import extcmd.Type195Cmd;
import extcmd.Type196Cmd;

import extparam.Type194Param;
import extparam.Type195Param;
import extparam.Type196Param;

import parse.PacketParser;

import response.Type195Response;

import util.ByteUtil;

public  class Type194To196Handler implements CmdHandler {
    @Override
    public Command parseCmd(DataPacket msgSrc, Command cmd) {
        if (msgSrc == null) {
            return null;
        }
        if (msgSrc.getOpCode() == 194 || msgSrc.getOpCode() == 195 || msgSrc.getOpCode() == 196) {
            byte[] data = msgSrc.getParamData();
            if (msgSrc.getType() == 1) {
                switch (msgSrc.getOpCode()) {
                    case 0xc2:
                        Type194Param type194Param = new Type194Param();
                        PacketParser.fillParam(type194Param, msgSrc);
                        return new Type194Cmd(type194Param)
                                .setOpCodeSn(msgSrc.getOpCodeSn());
                    case 0xc3:
                        // A null or empty payload leaves the reason at 0.
                        int reason = 0;
                        if (data != null && data.length > 0) {
                            reason = ByteUtil.byteToInt(data[0]);
                        }
                        return new Type195Cmd(new Type195Param(reason))
                                .setOpCodeSn(msgSrc.getOpCodeSn());
                    case 0xc4:
                        // This is the reason variable declared in the 0xc3 case, because switch
                        // cases share one scope; Java still requires it to be assigned in this
                        // branch before it is read.
                        reason = 0;
                        if (data != null && data.length > 0) {
                            reason = ByteUtil.byteToInt(data[0]);
                        }
                        return new Type196Cmd(new Type196Param(reason))
                                .setOpCodeSn(msgSrc.getOpCodeSn());
                }
            } else {
                if (msgSrc.getOpCode() == 0xc3) {
                    // Unlike the type 1 path, a missing payload leaves the response reason at -1
                    // rather than 0.
                    int reason = -1;
                    if (data != null && data.length > 0) {
                        reason = ByteUtil.byteToInt(data[0]);
                    }
                    Type195Response infoData = new Type195Response(reason);
                    infoData.setRawData(data);
                    Command type195Cmd;
                    if (cmd instanceof Type195Cmd) {
                        type195Cmd = (Type195Cmd) cmd;
                    } else {
                        type195Cmd = new Type195Cmd(new Type195Param(0));
                    }

                    type195Cmd.setOpCodeSn(msgSrc.getOpCodeSn());
                    type195Cmd.setStatus(msgSrc.getStatus());
                    type195Cmd.setResponse(infoData);
                    return type195Cmd;
                } else if (msgSrc.getOpCode() == 0xc4) {
                    // The 196 response keeps only the raw bytes, with no decoded reason.
                    RawResponse rawResponse = new RawResponse();
                    rawResponse.setRawData(data);

                    Command opTk = null;
                    if (cmd instanceof Type196Cmd) {
                        opTk = (Type196Cmd) cmd;
                    } else {
                        opTk = new Type196Cmd(new Type196Param(0));
                    }
                    opTk.setOpCodeSn(msgSrc.getOpCodeSn());
                    opTk.setStatus(msgSrc.getStatus());
                    opTk.setResponse(rawResponse);
                    return opTk;
                }
            }
        }
        return null;
    }
}
