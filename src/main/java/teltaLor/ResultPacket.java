/*
 * Message type 0x03 carries ResultData and a ResultBody, the type DefaultPacketParser returns.
 */
package teltaLor;

import core.TypedMessage;

import payload.ResultData;

import body.ResultBody;

public class ResultPacket extends TypedMessage<ResultData, ResultBody> {
    public ResultPacket(ResultData payload) {
        super(0x03, ResultPacket.class.getSimpleName(), payload);
    }
}
