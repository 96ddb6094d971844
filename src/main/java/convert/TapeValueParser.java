package convert;

/**
 * The project's own decoder of the smart tape's length (tape.TapeDecoderImpl). Nothing in the tree
 * describes the tape's data frame, so this is the plainest consistent form, which the project's
 * tape stand-in speaks too: bytes 1..5 of the 20-byte frame (given here as their 10 hex digits,
 * most significant byte first) are one big-endian unsigned integer, the length in units of
 * 0.1 cm. Lengths are reported in the frame's unit (0 cm, 1 inch); an inch is 2.54 cm.
 */
public final class TapeValueParser {

    private static final double CM_PER_INCH = 2.54;

    private TapeValueParser() {
    }

    /**
     * The length of the frame: tapeData is bytes 1..5 as 10 hex digits (e.g. "00000003E8" is
     * 1000 tenths of a cm = 100 cm); in cm for unit 0, in inches for unit 1.
     */
    public static double parseLength(String tapeData, int unit) {
        double cm = Long.parseLong(tapeData, 16) / 10.0;
        return unit == 1 ? convertInch(cm) : cm;
    }

    /** cm in inches (cm / 2.54). */
    public static double convertInch(double cm) {
        return cm / CM_PER_INCH;
    }
}
