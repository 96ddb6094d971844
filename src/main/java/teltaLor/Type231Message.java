/*
 * Message with code 0xE7 that uses a Status header and a Type231Body body.
 */
package teltaLor;

import core.TypedMessage;

import payload.Status;

import body.Type231Body;

public class Type231Message extends TypedMessage<Status, Type231Body> {
    public Type231Message(Status header) {
        super(0xE7, Type231Message.class.getSimpleName(), header);
    }
}
