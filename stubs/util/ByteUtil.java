// Stand-in for the scale maker's SDK class util.ByteUtil (not available): byte conversions of the command
// protocol, all unsigned and high byte first; done by the app's util.ByteUtils.
package util;

public final class ByteUtil {
    private ByteUtil() {
    }

    public static int byteToInt(byte b) {
        return ByteUtils.toUnsignedInt(b);
    }

    public static int twoBytesToInt(byte high, byte low) {
        return ByteUtils.bytesToInt(high, low);
    }

    public static int bytesToInt(byte[] data) {
        return ByteUtils.bytesToInt(data);
    }

    public static String toHexString(byte[] data) {
        return ByteUtils.toHexString(data);
    }
}
