/*
 * Builds or completes the opcode 212 message. A type 1 packet gives a new empty message. Any other
 * packet gives a Type212Response holding text from the payload plus the raw bytes, attached to the
 * given message or to a new one.
 */
package handler;

import api.CmdHandler;

import base.Command;
import base.DataPacket;

import teltaLor.Type212Message;

import response.Type212Response;

public class Type212Handler implements CmdHandler {
    @Override
    public Command parseCmd(DataPacket msgSrc, Command cmd) {
        if (msgSrc == null) {
            return null;
        }
        if (msgSrc.getOpCode() != 212) {
            return null;
        }

        byte[] data = msgSrc.getParamData();
        if (msgSrc.getType() == 1) {
            Type212Message fmIDInfo = new Type212Message();
            fmIDInfo.setOpCodeSn(msgSrc.getOpCodeSn());
            return fmIDInfo;
        } else {
            // the first 32 bytes are read as text
            String virtualLicense = "";
            // Payloads shorter than 32 bytes leave the text empty, and bytes past the 32nd appear
            // only in the raw data. The String constructor decodes with the platform default
            // charset, and if it throws, the exception is printed and the text stays empty.
            if (data != null && data.length >= 32) {
                try {
                    virtualLicense = new String(data, 0, 32);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Type212Response infoData = new Type212Response(virtualLicense);
            infoData.setRawData(data);
            Command command = null;
            if (cmd instanceof Type212Message) {
                command = (Type212Message) cmd;
            } else {
                command = new Type212Message();
            }
            command.setOpCodeSn(msgSrc.getOpCodeSn());
            command.setResponse(infoData);

            command.setStatus(msgSrc.getStatus());
            return command;
        }
    }
}
