// Stand-in for the scale maker's SDK class response.Type2Response (not available): the reply to opcode 2, one
// four-byte value.
package response;

import body.Type2Body;

public class Type2Response extends Type2Body {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
