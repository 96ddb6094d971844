/*
 * Converts between BLE payload bytes and Java values: packs mixed Byte, Integer, array and list
 * arguments into byte arrays, reads unsigned bytes, bits, nibbles and big- or little-endian 16-
 * and 32-bit values, formats hex strings for logs, and maps 4-byte timestamps to and from epoch
 * seconds through a fixed offset. buildFrame chains toBytes, a length byte and an additive
 * checksum, then returns unsigned ints. GattCommands uses getShortUuid and intsToHex in its log
 * lines. correctTime and logZoneOffset report through BleLog with a LogContext. All methods are
 * static and keep no state.
 */
package util;

import android.util.Pair;
import android.util.SparseArray;

import com.dravanex.struct.blecenter.exception.ParamTypeNotMatchException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import model.LogContext;

import log.BleLog;

public final class ByteUtils {
    /**
     * Flattens the arguments in order into one byte array. Byte values are kept as is, Integer
     * values and int elements are cut to their low 8 bits (300 becomes 0x2C), and arrays and lists
     * are taken element by element. A null argument or any other type throws
     * ParamTypeNotMatchException. When nothing is collected the result is null rather than an
     * empty array.
     */
    public static byte[] toBytes(Object... objects) {
        List<Byte> result = new ArrayList<>();
        for (Object obj : objects) {
            if (obj instanceof Byte) result.add((Byte) obj);
            else if (obj instanceof Integer) result.add((byte) ((int) (Integer) obj));
            else if (obj instanceof byte[]) {
                for (byte b : (byte[]) obj) result.add(b);
            }
            else if (obj instanceof Byte[]) result.addAll(Arrays.asList((Byte[]) obj));
            else if (obj instanceof int[]) {
                for (int i : (int[]) obj) result.add((byte) i);
            }
            else if (obj instanceof Integer[]) {
                for (Integer i : (Integer[]) obj) result.add((byte) (int) i);
            }
            else if (obj instanceof List) {
                // List items are checked one by one, so a List<Long> or a nested list fails on its
                // first item even though the List branch matched.
                for (int i = 0; i < ((List<?>) obj).size(); i++) {
                    Object item = ((List<?>) obj).get(i);
                    if (item instanceof Byte) result.add((Byte) item);
                    else if (item instanceof Integer) result.add((byte) ((int) (Integer) item));
                    else {
                        throw new ParamTypeNotMatchException();
                    }
                }
            }
            else {
                throw new ParamTypeNotMatchException();
            }
        }
        return listToBytes(result);
    }

    public static boolean isCollectionEmpty(Collection<?> list) {
        if (list == null || list.isEmpty()) return true;
        else return false;
    }

    public static byte[] listToBytes(List<Byte> list) {
        // A null or empty list yields null, not new byte[0], so callers must handle null.
        if (list == null || list.isEmpty()) return null;
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    public static byte toByte(int v) {
        return (byte) (v & 0xFF);
    }

    /**
     * Each int keeps only its low byte, so 0x1FF and 255 both become 0xFF.
     */
    public static byte[] intsToBytes(int[] ints) {
        byte[] bytes = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            bytes[i] = toByte(ints[i]);
        }
        return bytes;
    }

    public static boolean isByteArrayEmpty(final byte[] data) {
        if (data == null || data.length == 0) return true;
        else return false;
    }

    public static boolean isSparseArrayEmpty(SparseArray<?> data) {
        if (data == null || data.size() == 0) return true;
        else return false;
    }

    /**
     * Bit 0 is the least significant. getBit(0x05, 2) is 1 and getBit(0x05, 1) is 0.
     */
    public static int getBit(int orig, int index) {
        return (orig & (0x1 << index)) == 0 ? 0 : 1;
    }

    public static Integer getBitOrNull(Integer orig, int index) {
        if (orig == null) return null;
        return getBit(orig, index);
    }

    public static int toUnsigned(byte b) {
        if (b < 0) {
            // Adds 256 to a negative byte: -1 gives 255 and -128 gives 128. Other bytes pass
            // unchanged, so results lie in 0..255.
            return 256 - (-b);
        } else {
            return (int) b;
        }
    }

    public static int[] toUnsignedArray(byte[] byteData) {
        int[] result = new int[byteData.length];
        for (int i = 0; i < byteData.length; i++) {
            result[i] = toUnsigned(byteData[i]);
        }
        return result;
    }

    /**
     * Little-endian with byte0 lowest, plus the fixed offset 946684800. byte3 is masked as a long,
     * so a top byte of 0x80 or more does not turn negative. Bytes 0x10, 0, 0, 0 give 16 +
     * 946684800.
     */
    public static long toSecondsSince2000(int byte0, int byte1, int byte2, int byte3) {
        return (byte0 & 0xFF) + ((byte1 & 0xFF) << 8) + ((byte2 & 0xFF) << 16) + ((byte3 & 0xFFL) << 24) + 946684800L;
    }

    public static long correctTime(long time, LogContext logger) {
        long now = currentSeconds();
        // A future time, or one more than 31536000 s (365 days) old, is logged and replaced by
        // now.
        if (time > now || now - time > 365 * 24 * 3600) {
            BleLog.i(logger, "测量时间异常 原值: " + time + "  修正为: " + now);
            return now;
        }
        return time;
    }

    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Turns Unix seconds into four little-endian bytes after the offset is subtracted.
     */
    public static int[] currentSecondsBytes() {
        return secondsSince2000ToBytes(currentSeconds());
    }

    public static String intsToHex(int... ints) {
        return joinHex(null, ints);
    }

    public static String bytesToHex(byte... bytes) {
        return joinHexBytes(null, bytes);
    }

    public static String joinHexBytes(String splitter, byte... bytes) {
        if (splitter == null) splitter = " ";
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // %02X prints a byte's unsigned value, so {0x01, (byte) 0xAB} gives "01 AB" with no
            // trailing splitter.
            sb.append(String.format("%02X", bytes[i]));
            if (i < bytes.length - 1) sb.append(splitter);
        }
        return sb.toString();
    }

    public static String joinHex(String splitter, int... ints) {
        if (splitter == null) splitter = " ";
        if (ints == null || ints.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ints.length; i++) {
            // Ints are printed as given, so values above 255 take more than two digits and
            // negative ints take eight.
            sb.append(String.format("%02X", ints[i]));
            if (i < ints.length - 1) sb.append(splitter);
        }
        return sb.toString();
    }

    public static int highest4Bits(int orig) {
        // 0xA5 gives 0xA here and 0x5 from lowest4Bits.
        return orig >> 4 & 0xF;
    }

    public static int lowest4Bits(int orig) {
        return orig & 0xF;
    }

    public static String getShortUuid(UUID uuid) {
        try {
            // Characters 4 to 7 of the canonical string, upper-cased: 0000fff1-0000-... gives
            // FFF1.
            return uuid.toString().substring(4, 4 + 4).toUpperCase(Locale.US);
        } catch (Exception e) {
            return uuid.toString();
        }
    }

    public static boolean isIntArrayEmpty(final int[] data) {
        if (data == null || data.length == 0) return true;
        else return false;
    }

    public static int[] buildFrame(Object... dataList) {
        // Frame layout: the first source byte, a length byte, the remaining source bytes, then a
        // checksum.
        byte[] srcBytes = toBytes(dataList);
        byte[] final_result = new byte[srcBytes.length + 2];
        final_result[0] = srcBytes[0];
        // The length covers the whole frame, that is the source length plus 2, truncated to one
        // byte.
        final_result[1] = (byte) final_result.length;
        System.arraycopy(srcBytes, 1, final_result, 2, srcBytes.length - 1);

        // the last byte is the sum of all bytes before it
        for (int i = 0; i < final_result.length - 1; i++) {
            // The sum wraps modulo 256. For source {0xA1, 0x05} the frame is {0xA1, 0x04, 0x05,
            // 0xAA}.
            final_result[final_result.length - 1] += final_result[i];
        }
        // Unsigned ints fit writeCharacteristic's int[] value directly.
        return toUnsignedArray(final_result);
    }

    public static int[] secondsSince2000ToBytes(long seconds_since_2000) {
        long s = seconds_since_2000 - 946684800L;
        int[] r = new int[4];
        // Byte i holds bits 8i..8i+7, which inverts toSecondsSince2000 for 32-bit values.
        for (int i = 0; i < r.length; i++) r[i] = (int) ((s >> (8 * i)) & 0xFF);
        return r;
    }

    public static int unsignedBytesToIntHighFirst(int high, int low) {
        // (0x01, 0x2C) gives 0x012C = 300.
        return ((high & 0xFF) << 8) + (low & 0xFF);
    }

    public static long logZoneOffset(LogContext logger, TimeZone timeZone) {
        if (timeZone == null) timeZone = TimeZone.getDefault();
        // The offset includes daylight saving at this instant and is converted from ms to s, so
        // UTC+8 gives 28800.
        long res = timeZone.getOffset(System.currentTimeMillis()) / 1000;
        BleLog.i(logger, "计算时区与UTC时区的秒数差值: " + res);
        return res;
    }

    public static double decodeScaledByte(int byteData, double scale) {
        int unsignedByte = byteData & 0xFF;
        String outPattern;
        // Rounds to the scale's decimals. Locale.US keeps a dot so parseDouble accepts the text.
        // Byte 0xC8 at scale 0.1 gives 20.0.
        if (Double.compare(scale, 0.01) == 0) outPattern = "%.2f";
        else if (Double.compare(scale, 0.1) == 0) outPattern = "%.1f";
        else outPattern = "%.2f";
        return Double.parseDouble(String.format(Locale.US, outPattern, unsignedByte * scale));
    }

    public static double decodeScaledValue(int value, int value2, double scale) {
        // (0x01, 0x2C) at scale 0.1 gives 30.0. Scale 1 rounds to whole numbers, and any other
        // scale uses two decimals.
        int value16 = (value & 0xFF) * 256 + (value2 & 0xFF); //bytes are high first
        String outPattern;
        if (Double.compare(scale, 0.01) == 0) outPattern = "%.2f";
        else if (Double.compare(scale, 0.1) == 0) outPattern = "%.1f";
        else if (Double.compare(scale, 1) == 0) outPattern = "%.0f";
        else outPattern = "%.2f";
        return Double.parseDouble(String.format(Locale.US, outPattern, value16 * scale));
    }

    public static boolean isStringEmpty(final String data) {
        if (data == null || data.length() == 0) return true;
        else return false;
    }

    public static int[] splitShort(int i, boolean isLittleEndian) {
        int split[] = new int[2];
        // 0x1234 gives {0x34, 0x12} little-endian and {0x12, 0x34} otherwise. Bits above 16 are
        // dropped.
        if (isLittleEndian) {
            split[0] = i & 0xFF;
            split[1] = (i >> 8) & 0xFF;
        }
        else {
            split[0] = (i >> 8) & 0xFF;
            split[1] = i & 0xFF;
        }
        return split;
    }

    public static boolean isInRange1To8(int value) {
        return 1 <= value && value <= 8;
    }

    @SafeVarargs
    public static ArrayList<Pair<Integer, Integer>> toPairList(Pair<Integer, Integer>... pairs) {
        return new ArrayList<>(Arrays.asList(pairs));
    }

    /** The two bytes as one unsigned 16-bit value, {@code high} the upper byte: (0x01, 0x02) -> 0x0102. */
    public static int bytesToInt(byte high, byte low) {
        return unsignedBytesToIntHighFirst(toUnsigned(high), toUnsigned(low));
    }

    /** The two bytes as one unsigned 16-bit value, {@code low} first: (0x84, 0x1C) -> 0x1C84. */
    public static int bytesToIntReversed(byte low, byte high) {
        return unsignedBytesToIntHighFirst(toUnsigned(high), toUnsigned(low));
    }

    public static int toUnsignedInt(byte b) {
        return toUnsigned(b);
    }

    public static String byteToHex(byte b) {
        return bytesToHex(b);
    }

    /** The first four bytes as one int, high byte first: {0x00, 0x01, 0x23, 0x45} -> 0x012345. */
    public static int bytesToInt(byte[] data) {
        // Masking keeps sign bits of data[1..3] out of higher bytes. data[0] at 0x80 or more gives
        // a negative int. Fewer than four bytes throws ArrayIndexOutOfBoundsException.
        return (toUnsigned(data[0]) << 24) | (toUnsigned(data[1]) << 16) | (toUnsigned(data[2]) << 8) | toUnsigned(data[3]);
    }

    public static byte[] toByteArray(List<Byte> list) {
        return listToBytes(list);
    }

    public static String toHexString(byte[] data) {
        return bytesToHex(data);
    }
}
