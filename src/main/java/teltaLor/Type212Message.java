/*
 * Message with code 0xD4 that uses a Type212Body and has a no-argument constructor.
 */
package teltaLor;

import core.SimpleMessage;

import body.Type212Body;

public class Type212Message extends SimpleMessage<Type212Body> {
    public Type212Message() {
        super(0xD4, Type212Message.class.getSimpleName());
    }
}
