// Stand-in for the scale maker's SDK class extparam.Type194Param (not available): the parameter of opcode 194,
// filled from the packet (parse.PacketParser.fillParam).
package extparam;

import base.CustomParam;

public class Type194Param extends CustomParam {
}
