/*
 * Message with code 0xE1 that uses a Type225Body and has a no-argument constructor.
 */
package teltaLor;

import core.SimpleMessage;

import body.Type225Body;

public class Type225Message extends SimpleMessage<Type225Body> {
    public Type225Message() {
        super(0xE1, Type225Message.class.getSimpleName());
    }
}
