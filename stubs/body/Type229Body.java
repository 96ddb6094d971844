// Stand-in for the scale maker's SDK class body.Type229Body (not available): the body of a type-229 message.
package body;

import core.Body;

public class Type229Body extends Body {
}
