package util;

/**
 * Stand-in for the scale maker's SDK class util.ScaleDataUtils (not available): reads values from the
 * scale's frames.
 */
public final class ScaleDataUtils {
    private ScaleDataUtils() {
    }

    /** Two unsigned bytes, high byte first. */
    public static int makeUnsignedShort(int high, int low) {
        return ByteUtils.unsignedBytesToIntHighFirst(high, low);
    }
}
