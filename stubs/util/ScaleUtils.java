package util;

import device.ScaleType;

/**
 * Stand-in for the scale maker's SDK class util.ScaleUtils (not available): the byte helpers the
 * eight-electrode parser (parser.SelleLorDataParser) reads frames with. They are the app's own
 * util.ByteUtils helpers under the names the parser calls.
 */
public final class ScaleUtils {
    private ScaleUtils() {
    }

    /** Two bytes, high first, times the scale: (0x01, 0x2C, 0.1) -> 30.0. */
    public static double decodeScaledValue(int high, int low, double scale) {
        return ByteUtils.decodeScaledValue(high, low, scale);
    }

    /** One unsigned byte times the scale: (0xFF, 0.1) -> 25.5. */
    public static double scaleValue(int value, double scale) {
        return ByteUtils.decodeScaledByte(value, scale);
    }

    /** Two bytes, high first, as an unsigned 16-bit value. */
    public static int makeUnsignedShort(int high, int low) {
        return ByteUtils.unsignedBytesToIntHighFirst(high, low);
    }

    /** Four bytes, low first, as an unsigned 32-bit value. */
    public static long makeUnsignedInt(int b0, int b1, int b2, int b3) {
        return (b0 & 0xFF) | (b1 & 0xFF) << 8 | (b2 & 0xFF) << 16 | (b3 & 0xFFL) << 24;
    }

    /** A scale's own time (a VA scale counts seconds from 2000-01-01 UTC) as Unix seconds. */
    public static long buildDeviceId(long scaleSeconds, ScaleType type) {
        return scaleSeconds + 946684800L;
    }

    /** The packet count of a multi-packet frame: the high 4 bits of its count/index byte. */
    public static int getPackageCount(int countAndIndex) {
        return ByteUtils.highest4Bits(countAndIndex);
    }

    /** The packet's index (from 1): the low 4 bits of its count/index byte. */
    public static int getPackageIndex(int countAndIndex) {
        return ByteUtils.lowest4Bits(countAndIndex);
    }

    public static long getCurrentTimeSeconds() {
        return ByteUtils.currentSeconds();
    }
}
