// Stand-in for the scale maker's SDK class payload.Flags (not available): a message payload (its bytes, as any
// command parameter).
package payload;

import base.CustomParam;

public class Flags extends CustomParam {
}
