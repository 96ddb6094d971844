// Stand-in for the scale maker's SDK class core.Message (not available): a command of the device protocol seen as
// a message: its type code is the opcode, its payload the parameter, its sequence the sequence number, its flag
// the status and its body the reply.
package core;

import base.Command;
import base.CustomParam;

public class Message<P extends CustomParam, B extends Body> extends Command<P, B> {
    public Message(int type, String name, int sequence) {
        super(type, name);
        setOpCodeSn(sequence);
    }

    public P getPayload() {
        return getParam();
    }

    public void setPayload(P payload) {
        setParam(payload);
    }

    public int getSequence() {
        return getOpCodeSn();
    }

    public Message<P, B> setSequence(int sequence) {
        setOpCodeSn(sequence);
        return this;
    }

    public int getFlag() {
        return getStatus();
    }

    public Message<P, B> setFlag(int flag) {
        setStatus(flag);
        return this;
    }

    public B getBody() {
        return getResponse();
    }

    public void setBody(B body) {
        setResponse(body);
    }
}
