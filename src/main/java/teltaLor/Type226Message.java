/*
 * Message with code 0xE2 that uses a Header payload and a Type226Body body.
 */
package teltaLor;

import core.TypedMessage;

import payload.Header;

import body.Type226Body;

public class Type226Message extends TypedMessage<Header, Type226Body> {
    public Type226Message(Header header) {
        super(0xE2, Type226Message.class.getSimpleName(), header);
    }
}
