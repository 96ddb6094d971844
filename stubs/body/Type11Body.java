// Stand-in for the scale maker's SDK class body.Type11Body (not available): the body of a type-11 message.
package body;

import core.Body;

public class Type11Body extends Body {
}
