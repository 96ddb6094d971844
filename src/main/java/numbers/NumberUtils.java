package numbers;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Rounding and formatting of measured values. Rounding is half-up on the decimal value.
 * <p>
 * The report screens show a value with two decimals, or with one when the two-decimal form ends
 * in 0: they test the two-decimal form (toRoundedFloat, toDisplayWeight, roundValue, truncate)
 * and then use the one-decimal form (roundFloat, toDisplayWeightPrecise, round). Texts use a dot
 * as decimal separator.
 */
public final class NumberUtils {

    public static final float KG_PER_LB = 0.45359237f;

    private NumberUtils() {
    }

    // ---- rounding to a number of decimals

    /** Half-up rounding to the number of decimals. */
    public static double roundTo(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(Math.max(0, decimals), RoundingMode.HALF_UP).doubleValue();
    }

    /** Half-up rounding of a float, on its shortest decimal form (2.675f gives 2.68). */
    private static float roundF(float value, int decimals) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(Math.max(0, decimals), RoundingMode.HALF_UP).floatValue();
    }

    public static double roundToDecimals(double value, int decimals) {
        return roundTo(value, decimals);
    }

    public static float roundFloatToDecimals(float value, int decimals) {
        return roundF(value, decimals);
    }

    public static float round(float value, int decimals) {
        return roundF(value, decimals);
    }

    /** Two decimals. */
    public static float toRoundedFloat(double value) {
        return (float) roundTo(value, 2);
    }

    /** Two decimals. */
    public static float toRoundedFloat(float value) {
        return roundF(value, 2);
    }

    /** Two decimals. */
    public static float toDisplayWeight(double value) {
        return (float) roundTo(value, 2);
    }

    /** Two decimals. */
    public static float toDisplayWeight(float value) {
        return roundF(value, 2);
    }

    /** Two decimals. */
    public static float roundValue(float value) {
        return roundF(value, 2);
    }

    /** Two decimals. */
    public static double roundValue(double value) {
        return roundTo(value, 2);
    }

    /** Two decimals, cut rather than rounded (12.349 gives 12.34). */
    public static float truncate(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.DOWN).floatValue();
    }

    /** One decimal. */
    public static float roundFloat(float value) {
        return roundF(value, 1);
    }

    /** One decimal. */
    public static float roundFloat(double value) {
        return (float) roundTo(value, 1);
    }

    /** One decimal. */
    public static float roundDouble(double value) {
        return (float) roundTo(value, 1);
    }

    /** One decimal. */
    public static float toDisplayWeightPrecise(float value) {
        return roundF(value, 1);
    }

    /** One decimal. */
    public static float round(float value) {
        return roundF(value, 1);
    }

    /** One decimal. */
    public static float roundOneDecimal(float value) {
        return roundF(value, 1);
    }

    /** One decimal. */
    public static float roundToTenth(float value) {
        return roundF(value, 1);
    }

    /** One decimal. */
    public static float roundCompact(float value) {
        return roundF(value, 1);
    }

    // ---- whole numbers (chart axes)

    public static int ceilValue(double value) {
        return (int) Math.ceil(value);
    }

    public static int ceilValue(float value) {
        return (int) Math.ceil(value);
    }

    public static int floorValue(double value) {
        return (int) Math.floor(value);
    }

    public static int floorValue(float value) {
        return (int) Math.floor(value);
    }

    // ---- arithmetic and parsing

    public static double divide(double value, double divisor) {
        return divisor == 0 ? 0 : value / divisor;
    }

    /** The number in the text, or 0 for text that is not a number. */
    public static float toFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float toFloat(double value) {
        return (float) value;
    }

    /** A boxed Float column's value, or 0 when it is null. */
    public static float toFloat(Float value) {
        return value == null ? 0f : value;
    }

    public static float kgToLb(float kg) {
        return kg / KG_PER_LB;
    }

    /** Pounds to kilograms. */
    public static float lbToKg(float lb) {
        return lb * KG_PER_LB;
    }

    /** Kilograms to pounds. */
    public static float toLb(float kg) {
        return kg / KG_PER_LB;
    }

    /** Kilograms to stones (14 lb each). */
    public static float toStone(float kg) {
        return kg / KG_PER_LB / 14f;
    }

    // ---- texts

    /** The value with the number of decimals, e.g. format(0.856, 2) gives "0.86". */
    public static String format(double value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", roundTo(value, decimals));
    }

    public static String format(float value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", roundF(value, decimals));
    }

    public static String getPrecisionShow(double value, int decimals) {
        return format(value, decimals);
    }

    public static String getPrecisionShow(float value, int decimals) {
        return format(value, decimals);
    }

    /** One decimal. */
    public static String format(float value) {
        return format(value, 1);
    }

    /** Two decimals. */
    public static String formatPrecise(float value) {
        return format(value, 2);
    }

    /** Kilograms as stones and whole pounds, e.g. 70 kg gives "11st0lb". */
    public static String formatStone(float kg, Context context) {
        int pounds = Math.round(kg / KG_PER_LB);
        return (pounds / 14) + "st" + (pounds % 14) + "lb";
    }

    // ---- utils.UnitUtils (weight and height in the user's units)

    /** The lb figure shown for a kg weight: one decimal, by the app's lb rounding (weightconvert.WeightConverter.roundWeight, accuracy type 0). */
    public static float lbDisplay(float kg) {
        return weightconvert.WeightConverter.INSTANCE.roundWeight(kg, 0);
    }

    /** The st (stAndLb false, "11.40") or st:lb (true, "11:5.6") figures of a kg weight, as weight.WeightConverter shows them. */
    public static String formatValue(float kg, boolean stAndLb) {
        return weight.WeightConverter.toValue(weight.WeightConverter.convert(0, kg,
                stAndLb ? settings.UnitSettings.WEIGHT_ST_LB : settings.UnitSettings.WEIGHT_ST));
    }

    /** A weight in stones back to kg (14 lb per stone; lb to kg by weightconvert.WeightConverter.toKg). */
    public static float toMetric(float stones) {
        return weightconvert.WeightConverter.INSTANCE.toKg(stones * 14.0);
    }

    /** Centimetres to inches. */
    public static float toInch(float cm) {
        return unitconvert.UnitConverter.cmToInch(cm);
    }

    /** Inches to centimetres. */
    public static float toCm(float inch) {
        return unitconvert.UnitConverter.inchToCm(inch);
    }
}
