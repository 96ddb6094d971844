/*
 * Message with code 0x06 that uses the plain Body type and takes no arguments.
 */
package teltaLor;

import core.Body;
import core.SimpleMessage;

public class Type6Message extends SimpleMessage<Body> {
    public Type6Message() {
        super(0x06, Type6Message.class.getSimpleName());
    }
}
