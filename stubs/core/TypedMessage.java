// Stand-in for the scale maker's SDK class core.TypedMessage (not available): a message made with its payload.
package core;

import base.CustomParam;

public class TypedMessage<P extends CustomParam, B extends Body> extends Message<P, B> {
    public TypedMessage(int type, String name, P payload) {
        super(type, name, 0);
        setPayload(payload);
    }
}
