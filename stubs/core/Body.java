// Stand-in for the scale maker's SDK class core.Body (not available): the body of a received message, its bytes as
// received (base.RawResponse).
package core;

import base.RawResponse;

public class Body extends RawResponse {
}
