package unitconvert;

import java.util.Locale;

import settings.UnitSettings;

/**
 * Converts between metric and imperial units (1 inch = 2.54 cm, 1 lb = 0.45359237 kg,
 * 1 st = 14 lb, 1 jin = 0.5 kg) and formats the numbers for display with a dot as decimal
 * separator. Each "toX" method converts into the unit X.
 */
public final class UnitConverter {

    public static final float CM_PER_INCH = 2.54f;
    public static final float KG_PER_LB = 0.45359237f;
    public static final float LB_PER_ST = 14f;
    public static final float KG_PER_JIN = 0.5f;

    private UnitConverter() {
    }

    // ---- lengths

    public static float cmToInch(float cm) {
        return cm / CM_PER_INCH;
    }

    public static float inchToCm(float inch) {
        return inch * CM_PER_INCH;
    }

    /** An imperial length (inches) in centimetres, as lengths are stored. */
    public static float toImperialLength(float inch) {
        return inchToCm(inch);
    }

    /** A whole number of inches as a float. */
    public static float toInches(int inches) {
        return inches;
    }

    public static float feetInchesToCm(int feet, int inches) {
        return inchToCm(feet * 12f + inches);
    }

    /** Feet plus inches (halves allowed) in centimetres: 5 ft 3.5 in gives 161.29. */
    public static float toCentimeters(int feet, float inches) {
        return inchToCm(feet * 12f + inches);
    }

    public static float toCm(int feet, float inches) {
        return toCentimeters(feet, inches);
    }

    /** Centimetres as {feet, inches}: whole feet and the remaining inches (with fraction). */
    public static float[] toFeetInch(float cm) {
        float totalInches = cmToInch(cm);
        float feet = (float) Math.floor(totalInches / 12f);
        return new float[]{feet, totalInches - feet * 12f};
    }

    /** To the nearest half: 3.3 gives 3.5, 3.2 gives 3.0. */
    public static float roundToHalf(float value) {
        return Math.round(value * 2f) / 2f;
    }

    /** The whole inches, the fraction dropped: 3.5 gives 3. */
    public static float toWholeInches(float inches) {
        return (float) Math.floor(inches);
    }

    /**
     * A girth value kept with its unit flag (1 centimetres, any other value inches) in the length
     * unit the user has chosen, with one decimal.
     */
    public static String convert(float value, int unit) {
        boolean storedCm = unit == 1;
        boolean showCm = UnitSettings.isMetric();
        float shown = value;
        if (storedCm && !showCm) {
            shown = cmToInch(value);
        } else if (!storedCm && showCm) {
            shown = inchToCm(value);
        }
        return formatNumber(shown);
    }

    // ---- weights

    /** Pounds to kilograms. */
    public static float toKg(float lb) {
        return lb * KG_PER_LB;
    }

    /** Kilograms to pounds. */
    public static float toPounds(float kg) {
        return kg / KG_PER_LB;
    }

    /** Kilograms to stones. */
    public static float toStones(float kg) {
        return toPounds(kg) / LB_PER_ST;
    }

    public static float toStone(float kg) {
        return toStones(kg);
    }

    /** Kilograms to jin. */
    public static float toJin(float kg) {
        return kg / KG_PER_JIN;
    }

    /** Kilograms to pounds. */
    public static float convertToPound(float kg) {
        return toPounds(kg);
    }

    /** Pounds to kilograms. */
    public static float convertToKilogram(float lb) {
        return toKg(lb);
    }

    // ---- display

    /** One decimal, e.g. 72.35 gives "72.4". */
    public static String formatNumber(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** The value with the given number of decimals. */
    public static String getPrecisionShow(double value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", value);
    }

    /** Inches as a whole number when whole ("5"), else with one decimal ("5.5"). */
    public static String formatInches(float inches) {
        if (inches == Math.rint(inches)) {
            return String.valueOf((int) inches);
        }
        return formatNumber(inches);
    }

    public static String formatInch(float inches) {
        return formatInches(inches);
    }

    /** Stones with one decimal. */
    public static String formatStone(float stones) {
        return formatNumber(stones);
    }
}
