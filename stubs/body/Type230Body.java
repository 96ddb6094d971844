// Stand-in for the scale maker's SDK class body.Type230Body (not available): the body of a type-230 message.
package body;

import core.Body;

public class Type230Body extends Body {
}
