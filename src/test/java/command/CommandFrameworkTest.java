/*
 * Feeds packets built in the test into the scale handlers and DefaultPacketParser and checks what
 * they return or fill in. It also captures the frames WspCommandSender hands to its callback.
 * Replies go through reply(), which builds a type-0 DataPacket. Tests share no state, since every
 * handler, parser and sender is created inside the test.
 */
package command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dravanex.scale.model.BleCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.Command;
import base.CustomParam;
import base.DataPacket;
import base.RawResponse;
import base.ResponseCmd;
import body.ResultBody;
import core.Packet;
import handler.RcspCmdHandler;
import handler.Type209Handler;
import handler.Type2Handler;
import param.Type209Param;
import parser.DefaultPacketParser;
import payload.ResultData;
import response.Type209Response;
import response.Type2Response;
import teltaLor.ResultPacket;
import teltaLor.Type209Message;
import teltaLor.Type2Message;

/** The scale's packets through the project's handlers and parser, and the frames the app writes to the scale. */
@RunWith(RobolectricTestRunner.class)
public class CommandFrameworkTest {

    /**
     * Setters return the packet, so one chain builds a type-0 reply with its opcode, sequence
     * number and parameter bytes.
     */
    private static DataPacket reply(int opCode, int sn, byte... data) {
        return new DataPacket().setType(0).setOpCode(opCode).setOpCodeSn(sn).setParamData(data);
    }

    @Test
    public void scaleRepliesCompleteTheMessagesSent() {
        Type2Message askId = new Type2Message();
        // The handler fills in and returns the message it was given, not a new one. It copies
        // sequence 7, and the bytes 00 01 23 45 read in order give 0x012345.
        Command<?, ?> got = new Type2Handler().parseCmd(reply(2, 7, (byte) 0x00, (byte) 0x01, (byte) 0x23, (byte) 0x45), askId);
        assertSame(askId, got);
        assertEquals(7, got.getOpCodeSn());
        assertEquals(0x012345, ((Type2Response) got.getResponse()).getValue());

        Type209Message history = new Type209Message(new Type209Param(530));
        // Two bytes, 01 then 02, give 0x0102 in the message passed in.
        new Type209Handler().parseCmd(reply(209, 8, (byte) 0x01, (byte) 0x02), history);
        assertEquals(0x0102, ((Type209Response) history.getResponse()).getValue());

        // With no sent message the parser still builds one. The first four payload bytes 00 00 30
        // 39 give device id 0x3039 = 12345, and the last byte gives status 2.
        core.Message<?, ?> result = new DefaultPacketParser().parse(new Packet(0x3, 0x01, 9, 0, new byte[]{0, 0, 0x30, 0x39, 2}), null);
        assertEquals(12345, ((ResultData) result.getPayload()).getDeviceId());
        assertEquals(2, ((ResultData) result.getPayload()).getStatus());

        ResultPacket sent = new ResultPacket(new ResultData(0));
        // Given a sent ResultPacket, the parser writes into it: sequence 10, command 0x05 and raw
        // data {4}.
        new DefaultPacketParser().parse(new Packet(0x3, 0x05, 10, 1, new byte[]{4}), sent);
        assertEquals(10, sent.getSequence());
        assertEquals(0x05, sent.getBody().getCommand());
        assertArrayEquals(new byte[]{4}, sent.getBody().getRawData());

        // A plain reply with no command sent yields null from RcspCmdHandler.
        assertNull(new RcspCmdHandler().parseCmd(reply(0x30, 11, (byte) 1), null));
    }

    @Test
    public void deviceRequestsTakeTheirKindFromTheFlagsAndRepliesTheSentCommands() {
        RcspCmdHandler handler = new RcspCmdHandler();
        DataPacket notice = new DataPacket().setType(1).setHasResponse(0).setOpCode(0x30).setParamData(new byte[]{5});
        // The kind of a device request comes from its flags. No response wanted gives 1. A
        // response wanted with no data gives 2, and with data gives 3.
        assertEquals(1, handler.parseCmd(notice, null).getType());
        notice.setHasResponse(1).setParamData(null);
        assertEquals(2, handler.parseCmd(notice, null).getType());
        notice.setParamData(new byte[]{5});
        assertEquals(3, handler.parseCmd(notice, null).getType());

        CustomParam param = new CustomParam().setData(new byte[]{1, 2});
        // A reply to a sent ResponseCmd comes back as type 2. It keeps the sent parameter bytes
        // {1, 2} and carries the reply bytes {9} with sub-opcode 4.
        Command<?, ?> answered = handler.parseCmd(reply(0x30, 3, (byte) 9).setSubOpCode(4),
                new ResponseCmd<>(0x30, "sent", param));
        assertEquals(2, answered.getType());
        assertArrayEquals(new byte[]{1, 2}, answered.getParam().getParamData());
        assertArrayEquals(new byte[]{9}, ((RawResponse) answered.getResponse()).getRawData());
        assertEquals(4, ((RawResponse) answered.getResponse()).getSubOpCode());
    }

    @Test
    public void framesWrittenToTheScaleEndInTheirChecksum() {
        // written collects each BleCommand the sender hands over, in the order it was sent. Index
        // 0 is expected from setWeightUnit and index 1 from syncTime.
        List<BleCommand> written = new ArrayList<>();
        WspCommandSender sender = new WspCommandSender(written::add);
        sender.setWeightUnit(1);
        sender.syncTime(new Date(946782245000L)); // 2000-01-02 03:04:05 UTC, a Sunday
        assertEquals("0000ffe2-0000-1000-8000-00805f9b34fb", written.get(0).getUuid());
        assertArrayEquals(new byte[]{0x03, 0x00, 0x01, 0x04}, written.get(0).getData());
        assertArrayEquals(new byte[]{(byte) 0xD0, 0x07, 1, 2, 3, 4, 5, 7, 0, 0}, written.get(1).getData());
    }
}
