// Stand-in for the scale maker's SDK class body.Type228Body (not available): the body of a type-228 message.
package body;

import core.Body;

public class Type228Body extends Body {
}
