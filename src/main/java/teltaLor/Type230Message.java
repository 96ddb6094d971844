/*
 * Message with code 0xE6 that uses a Type230Body and has a no-argument constructor.
 */
package teltaLor;

import core.SimpleMessage;

import body.Type230Body;

public class Type230Message extends SimpleMessage<Type230Body> {
    public Type230Message() {
        super(0xE6, Type230Message.class.getSimpleName());
    }
}
