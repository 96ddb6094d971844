package util;

/**
 * Bit reading for the scale model classes; the work is done by util.ByteUtils.
 */
public final class BitUtils {

    private BitUtils() {
    }

    /** Bit {@code index} of {@code orig} (0 = least significant) as 0 or 1. */
    public static int getBit(int orig, int index) {
        return ByteUtils.getBit(orig, index);
    }

    /** As getBit, null when {@code orig} is null. */
    public static Integer getBitOrNull(Integer orig, int index) {
        return ByteUtils.getBitOrNull(orig, index);
    }

    /** The value as at least two upper-case hex digits, e.g. 0x5 -> "05". */
    public static String toHexString(int value) {
        return ByteUtils.intsToHex(value);
    }
}
