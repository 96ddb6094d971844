// Stand-in for the scale maker's SDK class response.Type212Response (not available): the reply to opcode 212, a
// text of up to 32 bytes.
package response;

import body.Type212Body;

public class Type212Response extends Type212Body {
    private final String text;

    public Type212Response(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
