/*
 * Message with code 0x02 that uses a Type2Body and takes no constructor arguments.
 */
package teltaLor;

import core.SimpleMessage;

import body.Type2Body;

public class Type2Message extends SimpleMessage<Type2Body> {
    public Type2Message() {
        super(0x02, Type2Message.class.getSimpleName());
    }
}
