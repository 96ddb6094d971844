// Stand-in for the scale maker's SDK class filler.BodyFiller (not available): fills a result body with what the
// packet tells about it, the command the result is for.
package filler;

import body.ResultBody;
import core.Packet;

public final class BodyFiller {
    private BodyFiller() {
    }

    public static void fill(ResultBody body, Packet packet) {
        body.setCommand(packet.getCommand());
    }
}
