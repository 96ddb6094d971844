/*
 * Builds or completes the opcode 2 message. A type 1 packet gives a new empty message. Other
 * packets give a Type2Response with the raw payload and, when at least four bytes arrived, an
 * integer decoded from them; this response is attached to the given message or to a new one.
 */
package handler;

import api.CmdHandler;

import base.Command;
import base.DataPacket;

import teltaLor.Type2Message;

import response.Type2Response;

import util.ByteUtil;

public class Type2Handler implements CmdHandler {
    @Override
    public Command parseCmd(DataPacket msgSrc, Command cmd) {
        if (msgSrc == null) {
            return null;
        }
        if (msgSrc.getOpCode() != 2) {
            return null;
        }

        byte[] data = msgSrc.getParamData();
        if (msgSrc.getType() == 1) {
            Type2Message fmIDInfo = new Type2Message();
            fmIDInfo.setOpCodeSn(msgSrc.getOpCodeSn());
            return fmIDInfo;
        } else {
            Type2Response infoData = new Type2Response();
            infoData.setRawData(data);
            if (data != null && data.length >= 4) {
                // Copying the first four bytes hands bytesToInt exactly four bytes even when the
                // payload is longer; with fewer than four bytes, the value is left unset.
                byte[] newData = new byte[4];
                System.arraycopy(data, 0, newData, 0, 4);
                int fmID = ByteUtil.bytesToInt(newData);
                infoData.setValue(fmID);
            }
            Command command = null;
            if (cmd instanceof Type2Message) {
                command = (Type2Message) cmd;
            } else {
                command = new Type2Message();
            }
            command.setOpCodeSn(msgSrc.getOpCodeSn());
            command.setStatus(msgSrc.getStatus());
            command.setResponse(infoData);
            return command;
        }
    }
}
