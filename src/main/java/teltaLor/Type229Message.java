/*
 * Message with code 0xE5 that uses an Info header and a Type229Body body.
 */
package teltaLor;

import core.TypedMessage;

import payload.Info;

import body.Type229Body;

public class Type229Message extends TypedMessage<Info, Type229Body> {
    public Type229Message(Info header) {
        super(0xE5, Type229Message.class.getSimpleName(), header);
    }
}
