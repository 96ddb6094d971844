/*
 * Message with code 0xE8 that uses a Settings header and the plain Body type.
 */
package teltaLor;

import core.Body;
import core.TypedMessage;

import payload.Settings;

public class Type232Message extends TypedMessage<Settings, Body> {
    public Type232Message(Settings header) {
        super(0xE8, Type232Message.class.getSimpleName(), header);
    }
}
