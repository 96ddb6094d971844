// Stand-in for the scale maker's SDK class body.ResultBody (not available): the body of a result packet, its data
// and the command it reports on (set by filler.BodyFiller).
package body;

import core.Body;

public class ResultBody extends Body {
    private int command;

    public void setData(byte[] data) {
        setRawData(data);
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }
}
