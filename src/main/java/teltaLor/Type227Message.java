/*
 * Message with code 0xE3 that uses a Type227Body and has a no-argument constructor.
 */
package teltaLor;

import core.SimpleMessage;

import body.Type227Body;

public class Type227Message extends SimpleMessage<Type227Body> {
    public Type227Message() {
        super(0xE3, Type227Message.class.getSimpleName());
    }
}
