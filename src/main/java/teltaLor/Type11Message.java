/*
 * Message with code 0x0B that uses an Options header and a Type11Body body.
 */
package teltaLor;

import core.TypedMessage;

import payload.Options;

import body.Type11Body;

public class Type11Message extends TypedMessage<Options, Type11Body> {
    public Type11Message(Options header) {
        super(0x0B, Type11Message.class.getSimpleName(), header);
    }
}
