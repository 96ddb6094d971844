// Stand-in for the scale maker's SDK class body.Type231Body (not available): the body of a type-231 message.
package body;

import core.Body;

public class Type231Body extends Body {
}
