// Stand-in for the scale maker's SDK class body.Type225Body (not available): the body of a type-225 message.
package body;

import core.Body;

public class Type225Body extends Body {
}
