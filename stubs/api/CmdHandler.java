// Stand-in for the scale maker's SDK class api.CmdHandler (not available): turns one received packet into a
// command, given the command it may answer (null when none was sent).
package api;

import base.Command;
import base.DataPacket;

public interface CmdHandler {
    Command parseCmd(DataPacket msgSrc, Command cmd);
}
