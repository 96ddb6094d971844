// Stand-in for the scale maker's SDK class core.SimpleMessage (not available): a message without a payload.
package core;

import base.CustomParam;

public class SimpleMessage<B extends Body> extends Message<CustomParam, B> {
    public SimpleMessage(int type, String name) {
        super(type, name, 0);
    }
}
