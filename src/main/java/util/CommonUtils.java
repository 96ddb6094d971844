package util;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Helpers of the scan record and device classes under the names they call; the work is done by util.ByteUtils.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmptyString(String s) {
        return ByteUtils.isStringEmpty(s);
    }

    public static boolean isEmptySparseArray(SparseArray<?> data) {
        return ByteUtils.isSparseArrayEmpty(data);
    }

    public static boolean isEmptyList(List<?> list) {
        return ByteUtils.isCollectionEmpty(list);
    }

    /** Unsigned values (0..255) of the bytes. */
    public static int[] bytesToInts(byte[] bytes) {
        return ByteUtils.toUnsignedArray(bytes);
    }

    /** The two values as hex digits joined by {@code splitter}, e.g. ("", 0x12, 0x0A) -> "120A". */
    public static String formatBytePair(String splitter, int first, int second) {
        return ByteUtils.joinHex(splitter, first, second);
    }

    /** The bytes as hex pairs separated by spaces. */
    public static String formatBytes(byte[] bytes) {
        return ByteUtils.bytesToHex(bytes);
    }

    /** The values as hex pairs separated by spaces. */
    public static String formatInts(int[] ints) {
        return ByteUtils.intsToHex(ints);
    }

    public static boolean isEmpty(int[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return ByteUtils.isCollectionEmpty(list);
    }

    /** The values in brackets, e.g. [1, 2]. */
    public static String arrayToString(int[] values) {
        return Arrays.toString(values);
    }

    public static String getShortUuid(UUID uuid) {
        return ByteUtils.getShortUuid(uuid);
    }
}
