// Stand-in for the scale maker's SDK class response.Type209Response (not available): the reply to opcode 209, one
// value.
package response;

import body.Type209Body;

public class Type209Response extends Type209Body {
    private int value;

    public Type209Response(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
