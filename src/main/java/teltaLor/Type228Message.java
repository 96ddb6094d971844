/*
 * Message with code 0xE4 that uses a Type228Body and has a no-argument constructor.
 */
package teltaLor;

import core.SimpleMessage;

import body.Type228Body;

public class Type228Message extends SimpleMessage<Type228Body> {
    public Type228Message() {
        super(0xE4, Type228Message.class.getSimpleName());
    }
}
