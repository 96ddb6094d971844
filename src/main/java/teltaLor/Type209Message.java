/*
 * Message with code 0xD1 that uses a Flags header and a Type209Body body.
 */
package teltaLor;

import core.TypedMessage;

import payload.Flags;

import body.Type209Body;

public class Type209Message extends TypedMessage<Flags, Type209Body> {
    public Type209Message(Flags header) {
        super(0xD1, Type209Message.class.getSimpleName(), header);
    }
}
