// Stand-in for the scale maker's SDK class body.Type212Body (not available): the body of a type-212 message.
package body;

import core.Body;

public class Type212Body extends Body {
}
