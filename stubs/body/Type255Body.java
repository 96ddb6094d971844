// Stand-in for the scale maker's SDK class body.Type255Body (not available): the body of a type-255 message.
package body;

import core.Body;

public class Type255Body extends Body {
}
