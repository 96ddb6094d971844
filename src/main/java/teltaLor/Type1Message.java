/*
 * Message with code 0x01 that carries a Request payload and a plain Body. The one-argument
 * constructor uses sequence 0x01.
 */
package teltaLor;

import core.Body;
import core.Message;

import payload.Request;

public class Type1Message extends Message<Request, Body> {
    public Type1Message(int sequence, Request payload) {
        super(0x01, Type1Message.class.getSimpleName(), sequence);

        setPayload(payload);
    }

    public Type1Message(Request payload) {
        this(0x01, payload);
    }
}
