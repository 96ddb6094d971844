/*
 * Reassembles 20-byte frames that begin with '*' and end with '\n' from notification chunks,
 * decodes each frame's length, unit and stability, and hands the result to the callback. Partial
 * frames build up in buffer across onDataReceived calls. A stable reading is delivered only if its
 * value differs from the last stored one or at least 900 ms have passed, with that state kept in
 * map. Unstable readings are always delivered, and an error flag triggers onMeasureError instead.
 */
package tape;

import com.dravanex.tape.model.TapeMeasureResult;
import com.dravanex.tape.model.TapeUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logging.AppLog;

public class TapeDecoderImpl {

    private final String tag = "TapeDecoderImpl";

    /**
     * A new object is created for each decoded frame.
     */
    private TapeMeasureResult measureResult;
    /**
     * 接收到的数据
     */
    private List<Byte> buffer = new ArrayList<>();

    /**
     * 用于过滤重复数据的map
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Supplies the user fields copied into every result.
     */
    private TapeUser user;

    private TapeDecoderCallback callback;

    public TapeDecoderImpl(TapeUser user, TapeDecoderCallback callback) {
        this.user = user;
        this.callback = callback;
        this.buffer.clear();
    }

    /**
     * Clearing first leaves the map holding only the latest stable key and its time in
     * milliseconds, then the result is delivered.
     */
    private void storeResult(Map<String, String> map, String key, TapeMeasureResult result, Date nowTime) {
        map.clear();
        map.put(key, String.valueOf(nowTime.getTime()));
        callback.onTapeResult(result);

    }

    private boolean isValidFrame(List<Byte> frame) {
        return frame.size() == 20
                && frame.get(0) == 0x2A  // '*'
                && frame.get(19) == 0x0A;  // '\n'
    }

    /**
     * Returns the first index of value, or -1 when it is absent or the array is empty.
     */
    private int indexOfByte(byte[] byteArray, byte value) {
        if (byteArray.length <= 0) {
            return -1;
        }
        for (int i = 0; i < byteArray.length; i++) {
            if (byteArray[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断一段byte数组是否是一串完整的数据包
     */
    private boolean isValidFrame(byte[] bytes) {
        return bytes.length == 20
                && bytes[0] == 0x2A  // '*'
                && bytes[19] == 0x0A;  // '\n'
    }

    /**
     * 接收数据，拼接成完整数据包（20字节，开头是‘*’，结尾是‘\n’）后解析；不完整的数据包丢弃
     */
    public void onDataReceived(UUID characteristicUuid, byte[] value) {
        if (value == null) {
            return;
        }

        // Stays empty unless a complete frame is found; the length check further down then drops
        // the call.
        byte[] packet = new byte[0];

        // 判断一组byte是否是一串完整的数据包
        if (isValidFrame(value)) {
            packet = new byte[20];
            System.arraycopy(value, 0, packet, 0, 20);
            buffer.clear();
        } else {
            // A chunk starting with '*' opens a frame and is appended to whatever is already
            // buffered.
            if (value[0] == 0x2A) {
                for (byte b : value) {
                    buffer.add(b);
                }
                return;
            }

            // Without an open frame, a chunk that does not start with '*' falls through with an
            // empty packet and is discarded.
            int newLinePosition = indexOfByte(value, (byte) 0x0A); // 10=='\n'
            if (!buffer.isEmpty() && newLinePosition < 0) {
                for (byte b : value) {
                    buffer.add(b);
                }
                return;
            }
            // Example: a frame split into 12 and 8 bytes. The first chunk is buffered, the second
            // has '\n' at index 7, and bytes 0..7 are appended to make 20. A newline at index 0
            // does not enter this branch.
            if (!buffer.isEmpty() && newLinePosition > 0) {
                for (int i = 0; i <= newLinePosition; i++) {
                    buffer.add(value[i]);
                }
                // If the joined bytes are not exactly 20 or lack the start and end markers, the
                // whole partial frame is dropped.
                if (!isValidFrame(buffer)) {
                    buffer.clear();
                    return;
                }
                packet = new byte[20];
                for (int i = 0; i < buffer.size(); i++) {
                    packet[i] = buffer.get(i);
                }
                buffer.clear();
                // Bytes after the newline are kept only when they begin a new '*' frame.
                if (value.length > (newLinePosition + 1)) {
                    if (value[newLinePosition + 1] == 0x2A) {
                        for (int i = newLinePosition + 1; i < value.length; i++) {
                            buffer.add(value[i]);
                        }
                    } else {
                        buffer.clear();
                    }
                }
            }
        }

        if (packet.length != 20) {
            return;
        }

        AppLog.debug("解析的数据：" + AppLog.toHex(packet));
        if (!(packet[0] == 0x2A)) {
            AppLog.debug("TapeDecoderImpl", "协议错误，智能卷尺测量失败");
            return;
        }

        if (packet[15] == 0x31) {
            callback.onMeasureError();
            return;
        }

        boolean isStable = (packet[17] & 0xff) == 0x53;//测量结果是否稳定
        // Bytes 1 to 5 become ten hex digits, for example 01 23 45 67 89 gives "0123456789", which
        // TapeValueParser turns into a length for the unit.
        String tapeData = String.format("%02X%02X%02X%02X%02X", packet[1], packet[2], packet[3],
                packet[4], packet[5]);// 测量原始数据

        byte unitStatus = packet[18]; //测量结果单位：0x49 英寸，0x4D 米
        // An unrecognised unit byte is logged and falls back to 0, the metre value.
        int unit = 0;
        switch (unitStatus) {
            case 0x49: //英寸
                unit = 1;
                break;
            case 0x4D: //米
                unit = 0;
                break;
            default:
                AppLog.debug(tag, "未识别的测量单位");
                break;
        }

        Date nowTime = Calendar.getInstance().getTime();
        measureResult = new TapeMeasureResult();
        measureResult.quatazaOfitindex0Oo(user.quatazaOfitindex00o0());
        measureResult.quatazaTelroVia(user.quatazaOfitindex00o());
        measureResult.quatazaOfitindex0Oo0(user.quatazaOfitindex00Oo());
        measureResult.quatazaSolviRixOo(user.quataza0Ofitindexfitindexo());
        measureResult.quatazaOfitindex0OoO(nowTime);
        measureResult.quatazaO00oOoOo(unit);
        measureResult.quatazaOfitindexOoOO(convert.TapeValueParser.parseLength(tapeData, unit));
        measureResult.quatazaSolvirixOo(isStable);
        if (isStable) {
            // The dedup key for inches is the converted value of the parsed length, and for metres
            // the parsed length itself.
            String key = unit == 1
                    ? String.valueOf(convert.TapeValueParser.convertInch(
                    convert.TapeValueParser.parseLength(tapeData, unit)))
                    : String.valueOf(convert.TapeValueParser.parseLength(tapeData, unit));
            // The first stable reading after construction is always delivered.
            if (map.isEmpty()) {
                storeResult(map, key, measureResult, nowTime);
            } else {
                if (map.get(key) == null) {
                    storeResult(map, key, measureResult, nowTime);
                } else {
                    // Example: a key stored at 1000 ms and seen again at 1800 ms is dropped (800 <
                    // 900). At 1900 ms it is delivered and its time is refreshed.
                    if (nowTime.getTime() - Long.parseLong(map.get(key)) >= 900L) {
                        storeResult(map, key, measureResult, nowTime);
                    } else {
                        AppLog.debug("TapeDecoderImpl", "测量数据为重复数据，丢弃数据");
                    }
                }
            }
        }
        else {
            // Unstable readings skip deduplication and leave the map untouched.
            callback.onTapeResult(measureResult);
        }
    }
}
