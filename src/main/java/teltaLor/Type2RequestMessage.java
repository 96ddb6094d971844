/*
 * Subclass of Type1Message that carries a Request, built through its sequence-taking constructor.
 */
package teltaLor;

import payload.Request;

public class Type2RequestMessage extends Type1Message {
    public Type2RequestMessage(Request payload) {
        super(0x02, payload);
    }
}
