/*
 * Message with code 0xFF that carries a Content payload and a Type255Body, using a sequence the
 * caller supplies.
 */
package teltaLor;

import core.Message;

import payload.Content;

import body.Type255Body;

public class Type255Message extends Message<Content, Type255Body> {
    public Type255Message(int sequence, Content content) {
        super(0xFF, Type255Message.class.getSimpleName(), sequence);

        setPayload(content);
    }
}
