// Stand-in for the scale maker's SDK class body.Type2Body (not available): the body of a type-2 message.
package body;

import core.Body;

public class Type2Body extends Body {
}
