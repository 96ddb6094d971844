// Stand-in for the scale maker's SDK class payload.Options (not available): a message payload (its bytes, as any
// command parameter).
package payload;

import base.CustomParam;

public class Options extends CustomParam {
}
