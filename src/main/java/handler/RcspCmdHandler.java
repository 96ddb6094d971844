/*
 * Turns a received DataPacket into a generic Command whose class is picked by a numeric code. For
 * type 1 packets, the code comes from the packet itself: whether it asks for a response and
 * whether it carries parameter bytes. For other types, the code comes from the type of the cmd
 * passed in. Without such a cmd, the packet is logged as hex and dropped. Every command built
 * carries the packet's opCodeSn and status.
 */
package handler;

import api.CmdHandler;

import base.Command;
import base.CustomParam;
import base.DataPacket;
import base.DataResponseCmd;
import base.NoResponseCmd;
import base.RawResponse;
import base.ResponseCmd;

import parse.PacketParser;

import util.ByteUtil;
import logging.AppLog;

/**
 *  通用指令处理
 */
public class RcspCmdHandler implements CmdHandler {

    private static final String TAG = "RcspCmdHandler";

    @Override
    public Command parseCmd(DataPacket msgSrc, Command cmd) {
        boolean silence = msgSrc.getType() == 1;
        boolean openSilentPop = msgSrc.getHasResponse() == 1;
        //有参数判断
        boolean hasData = msgSrc.getParamData() != null && msgSrc.getParamData().length > 0;


        // Code mapping for type 1: response flag with data gives 3, flag without data gives 2,
        // data without flag gives 1, and neither gives 0. For example, hasResponse 0 with five
        // parameter bytes yields 1 and so a NoResponseCmd.
        int code = 0;
        if (silence) {
            if (openSilentPop) {
                if (hasData) {
                    code = 3;
                } else {
                    code = 2;
                }
            } else {
                code = hasData ? 1 : 0;
            }
        } else {
            if (cmd == null) {
                byte[] data = PacketParser.packetToBytes(msgSrc);
                AppLog.log(TAG, " unknown data ::::::: " + ByteUtil.toHexString(data));
                return null;
            } else {
                // Any cmd type other than 1, 2 or 3 ends in the default branch.
                code = cmd.getType();
            }
        }

        Command command = null;
        RawResponse response;
        CustomParam param;
        switch (code) {
            case 1:
                param = new CustomParam();
                param.setSubOpCode(msgSrc.getSubOpCode());
                param.setData(msgSrc.getParamData());
                command = new NoResponseCmd<>(msgSrc.getOpCode(), NoResponseCmd.class.getSimpleName(), param);
                command.setOpCodeSn(msgSrc.getOpCodeSn()).setStatus(msgSrc.getStatus());
                break;
            case 2:
                CustomParam opResponse = new CustomParam();
                opResponse.setSubOpCode(msgSrc.getSubOpCode());
                if (silence) {
                    opResponse.setData(msgSrc.getParamData());
                    command = new ResponseCmd<>(msgSrc.getOpCode(),
                            ResponseCmd.class.getSimpleName(), opResponse);
                } else {

                    // Reaching here means the packet is not type 1, so code came from
                    // cmd.getType() and cmd is not null. The command keeps the original cmd's
                    // parameter data, while the packet's bytes go into the response.
                    if (cmd.getParam() != null) {
                        opResponse.setData(cmd.getParam().getParamData());
                    }
                    command = new ResponseCmd<>(msgSrc.getOpCode(), ResponseCmd.class.getSimpleName(), opResponse);
                    response = new RawResponse();
                    response.setRawData(msgSrc.getParamData());
                    response.setSubOpCode(msgSrc.getSubOpCode());
                    command.setResponse(response);

                }
                command.setOpCodeSn(msgSrc.getOpCodeSn()).setStatus(msgSrc.getStatus());
                break;
            case 3:
                command = new DataResponseCmd<>(msgSrc.getOpCode(),
                        DataResponseCmd.class.getSimpleName());
                // Type 1 packets get neither a response object nor a parameter here, so their
                // payload is not carried on.
                if (!silence) {
                    response = new RawResponse();
                    response.setRawData(msgSrc.getParamData());
                    response.setSubOpCode(msgSrc.getSubOpCode());
                    command.setResponse(response);
                }
                command.setOpCodeSn(msgSrc.getOpCodeSn()).setStatus(msgSrc.getStatus());
                break;
            default:
                // Code 0, and any other value, produces a bare Command holding only the opcode.
                command = new Command<>(msgSrc.getOpCode(),
                        Command.class.getSimpleName());
                command.setOpCodeSn(msgSrc.getOpCodeSn()).setStatus(msgSrc.getStatus());
                break;
        }
        return command;
    }
}
