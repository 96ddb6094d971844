// Stand-in for the scale maker's SDK class body.Type209Body (not available): the body of a type-209 message.
package body;

import core.Body;

public class Type209Body extends Body {
}
