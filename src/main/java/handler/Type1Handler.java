/*
 * Builds commands for opcode 1, returning null for a null packet or any other opcode. A type 1
 * packet becomes a notify command when its response flag is 0 and a regular Type1Cmd otherwise;
 * both take the payload and sub-opcode as their parameter. Other packets become a raw response
 * attached to the given Type1Cmd or to a new one.
 */
package handler;

import api.CmdHandler;

import base.Command;
import base.DataPacket;
import base.RawResponse;

import cmd.Type1Cmd;
import cmd.Type1NotifyCmd;

import param.Type1Param;

public class Type1Handler implements CmdHandler {
    @Override
    public Command parseCmd(DataPacket msgSrc, Command cmd) {
        if (msgSrc == null) {
            return null;
        }
        if (msgSrc.getOpCode() != 1) {
            return null;
        }
        if (msgSrc.getType() == 1) {
            Command command = null;
            if (msgSrc.getHasResponse() == 0) {
                command = new Type1NotifyCmd((Type1Param) new Type1Param(msgSrc.getParamData()).setSubOpCode(msgSrc.getSubOpCode()));
            } else {
                command = new Type1Cmd((Type1Param) new Type1Param(msgSrc.getParamData()).setSubOpCode(msgSrc.getSubOpCode()));
            }
            return command.setOpCodeSn(msgSrc.getOpCodeSn());
        } else {
            RawResponse rawResponse = new RawResponse();
            rawResponse.setRawData(msgSrc.getParamData());
            rawResponse.setSubOpCode(msgSrc.getSubOpCode());
            Type1Cmd type1Cmd = null;
            if (cmd instanceof Type1Cmd) {
                type1Cmd = (Type1Cmd) cmd;
            } else {
                // Without a matching cmd, a placeholder with empty parameter data carries the
                // response.
                type1Cmd = new Type1Cmd(new Type1Param(new byte[0]));
            }

            type1Cmd.setOpCodeSn(msgSrc.getOpCodeSn());
            type1Cmd.setStatus(msgSrc.getStatus());
            type1Cmd.setResponse(rawResponse);
            return type1Cmd;
        }
    }
}
