package parser;

import o0Oo00oo.BitPairSwapper;

/**
 * Stand-in for the scale maker's SDK class parser.ValueUtils (not available): undoes the scale's
 * impedance scrambling on one byte when the scale uses it - the app's o0Oo00oo.BitPairSwapper.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static int applyEndian(int value, boolean scrambled) {
        return BitPairSwapper.swapBitPairs(value, scrambled);
    }
}
