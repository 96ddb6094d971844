// Stand-in for the scale maker's SDK class body.Type226Body (not available): the body of a type-226 message.
package body;

import core.Body;

public class Type226Body extends Body {
}
