// Stand-in for the scale maker's SDK class body.Type227Body (not available): the body of a type-227 message.
package body;

import core.Body;

public class Type227Body extends Body {
}
