package settings

import android.content.Context
import com.tormenix.app.R
import com.tormenix.app.base.PreferenceStore

/**
 * The units the user has chosen, as saved in the preferences (general store):
 * - "unit_weight", an int code: 1 kg, 2 lb, 3 st, 4 st:lb (2 when nothing was saved);
 * - "unit_height", the height/length unit: "inch", or the cm name (R.string.system_unit_switch_height_names_cm)
 *   ("inch" when nothing was saved).
 * Heights and girths use the height unit; "metric" without arguments means that unit is cm.
 */
object UnitSettings {

    const val KEY_WEIGHT_UNIT = "unit_weight"
    const val KEY_HEIGHT_UNIT = "unit_height"

    const val WEIGHT_KG = 1
    const val WEIGHT_LB = 2
    const val WEIGHT_ST = 3
    const val WEIGHT_ST_LB = 4

    const val HEIGHT_INCH = "inch"
    const val HEIGHT_CM = "cm"

    // ---- weight unit code

    /** The weight unit code (1 kg, 2 lb, 3 st, 4 st:lb). */
    @JvmStatic
    fun getWeightUnit(): Int = PreferenceStore.getInstance().getInt(KEY_WEIGHT_UNIT, WEIGHT_LB, true)

    @get:JvmName("weightUnitValue")
    @JvmStatic
    val weightUnit: Int
        get() = getWeightUnit()

    @JvmStatic
    fun weightUnit(): Int = getWeightUnit()

    @JvmStatic
    fun getWeightUnitType(): Int = getWeightUnit()

    @JvmStatic
    fun getWeightUnitCode(): Int = getWeightUnit()

    @JvmStatic
    fun currentUnit(): Int = getWeightUnit()

    /** The weight unit the unit page starts with: the stored code. */
    @JvmStatic
    fun defaultUnit(): Int = getWeightUnit()

    @get:JvmName("unitSystemValue")
    @JvmStatic
    val unitSystem: Int
        get() = getWeightUnit()

    @JvmStatic
    fun unitSystem(): Int = getWeightUnit()

    // ---- weight unit checks

    @JvmStatic
    fun isKg(): Boolean = getWeightUnit() == WEIGHT_KG

    @JvmStatic
    fun isWeightKg(): Boolean = isKg()

    @JvmStatic
    fun isKilogram(): Boolean = isKg()

    /** Weight in kg; such values are shown rounded to one decimal. */
    @JvmStatic
    fun isMetric(context: Context?): Boolean = isKg()

    @JvmStatic
    fun needsFineRounding(context: Context?): Boolean = isKg()

    @JvmStatic
    fun isKilogramUnit(context: Context?): Boolean = isKg()

    /** Whether the weight unit code is kg. */
    @JvmStatic
    fun isMetric(weightUnit: Int): Boolean = weightUnit == WEIGHT_KG

    @JvmStatic
    fun isLb(): Boolean = getWeightUnit() == WEIGHT_LB

    @JvmStatic
    fun isPound(): Boolean = isLb()

    @JvmStatic
    fun isLbUnit(): Boolean = isLb()

    /**
     * Whether the chosen weight unit is jin (0.5 kg). The unit choice saves only the codes 1..4 (kg, lb,
     * st, st:lb), none of them jin, so this is never the case.
     */
    @JvmStatic
    fun isJin(): Boolean = false

    @get:JvmName("isStoneValue")
    @JvmStatic
    val isStone: Boolean
        get() = getWeightUnit() == WEIGHT_ST

    @JvmStatic
    fun isStLbUnit(): Boolean = getWeightUnit() == WEIGHT_ST_LB

    @JvmStatic
    fun isWeightStLb(): Boolean = isStLbUnit()

    /** Either stone unit (st, or st:lb). */
    @JvmStatic
    fun isStoneUnit(): Boolean = getWeightUnit().let { it == WEIGHT_ST || it == WEIGHT_ST_LB }

    // ---- weight unit names

    /** The plain weight unit name: "kg", "lb", or "st" for both stone units. */
    @JvmStatic
    fun currentWeightUnit(): String = when (getWeightUnit()) {
        WEIGHT_KG -> "kg"
        WEIGHT_LB -> "lb"
        else -> "st"
    }

    /** The weight unit name from the app's strings (kg, lb, or st for both stone units). */
    @JvmStatic
    fun getWeightUnit(context: Context): String = context.getString(
        when (getWeightUnit()) {
            WEIGHT_KG -> R.string.system_weight_kg
            WEIGHT_LB -> R.string.system_weight_lb
            else -> R.string.system_weight_st
        }
    )

    @JvmStatic
    fun weightUnit(context: Context): String = getWeightUnit(context)

    @JvmStatic
    fun unitName(context: Context): String = getWeightUnit(context)

    @JvmStatic
    fun getUnitLabel(context: Context): String = getWeightUnit(context)

    @JvmStatic
    fun getUnit(context: Context): String = getWeightUnit(context)

    /** Measurement types whose values are masses, so they carry the weight unit. */
    private val MASS_TYPES = setOf(1, 2, 9, 10, 17, 25)
    /** Measurement types whose values are percentages. */
    private val PERCENT_TYPES = setOf(4, 5, 7, 8, 11, 18, 19)
    private const val ENERGY_TYPE = 12

    /**
     * The unit written after a value of the measurement type: the weight unit name for masses,
     * "%" for percentages, "kcal" for the metabolic rate, nothing for the others.
     */
    @JvmStatic
    fun getUnit(type: Int, context: Context): String = when (type) {
        in MASS_TYPES -> getWeightUnit(context)
        in PERCENT_TYPES -> "%"
        ENERGY_TYPE -> "kcal"
        else -> ""
    }

    @JvmStatic
    fun getUnitString(type: Int, context: Context): String = getUnit(type, context)

    /** A weight unit name (kg, lb or st) becomes the name of the chosen weight unit; other units stay. */
    @JvmStatic
    fun getUnitName(unit: String?, context: Context): String {
        val weightNames = listOf(
            context.getString(R.string.system_weight_kg),
            context.getString(R.string.system_weight_lb),
            context.getString(R.string.system_weight_st)
        )
        return if (unit != null && unit in weightNames) getWeightUnit(context) else unit ?: ""
    }

    // ---- height (length) unit

    /** The height unit as saved: "inch" or the cm name. */
    @JvmStatic
    fun getHeightUnit(): String =
        PreferenceStore.getInstance().getString(KEY_HEIGHT_UNIT, HEIGHT_INCH, true) ?: HEIGHT_INCH

    @JvmStatic
    fun getCurrentUnit(): String = getHeightUnit()

    @JvmStatic
    fun isHeightInch(): Boolean = getHeightUnit() == HEIGHT_INCH

    /** Lengths are shown in inches rather than centimetres. */
    @JvmStatic
    fun isLengthConverted(): Boolean = isHeightInch()

    /** Lengths (heights, girths) are in centimetres. */
    @JvmStatic
    fun isMetric(): Boolean = !isHeightInch()

    /** The length unit: "inch" or "cm". */
    @JvmStatic
    fun getLengthUnit(): String = if (isHeightInch()) HEIGHT_INCH else HEIGHT_CM

    @JvmStatic
    fun getDefaultUnit(): String = getLengthUnit()

    @JvmStatic
    fun girthUnit(): String = getLengthUnit()

    /** The length unit written after a length value (units.UnitSymbols.suffix callers). */
    @JvmStatic
    val suffix: String
        get() = getLengthUnit()

    /** The weight unit code weights are formatted in (units.UnitSymbols.format callers). */
    @JvmStatic
    val format: Int
        get() = getWeightUnit()

    // ---- chart forms (chart.NewChartFragment imports this object as unit.UnitUtil)

    @JvmStatic
    fun isKgUnit(): Boolean = isKg()

    /** The stone unit (st; st:lb is [isStLbUnit]). */
    @JvmStatic
    fun isStUnit(): Boolean = getWeightUnit() == WEIGHT_ST

    /** Weights are shown in the fine (kg) form: the same as [needsFineRounding]. */
    @JvmStatic
    fun isPreciseMode(): Boolean = isKg()

    /**
     * A value of the index type in the precision it is shown with on the charts (as
     * formatter.ChartValueFormatter shows it): kcal and bpm as whole numbers (cut, not rounded),
     * the waist-hip ratio with two decimals, every other index with one (half up). Masses are
     * passed already in the unit shown.
     */
    @JvmStatic
    fun convertValue(type: Int, value: Float): Float = when (type) {
        indextype.IndexType.BMR, indextype.IndexType.HEART_RATE -> value.toInt().toFloat()
        indextype.IndexType.SEA_WHR -> numbers.NumberUtils.toRoundedFloat(value)
        else -> numbers.NumberUtils.roundFloat(value)
    }

    // ---- compare forms (app.lorvetor.ComparePresenter imports this object as units.MeasureUnit)

    /** The st:lb unit: the same as [isStLbUnit]. */
    @JvmStatic
    fun isStAndLbUnit(): Boolean = isStLbUnit()

    /** The st:lb unit, as a property. */
    @JvmStatic
    val isStAndLb: Boolean
        get() = isStLbUnit()

    /** A report value as text in its unit: the same as utils.UnitUtils.formatWeightValue(value, unit, type, context). */
    @JvmStatic
    fun formatValue(value: Float, unit: String, type: Int, context: Context): String =
        utils.UnitUtils.formatWeightValue(value, unit, type, context)

    /** The unit a report value is shown in: [getUnitName] (NewReportBarView resolves it the same way before formatting). */
    @JvmStatic
    fun resolveUnit(unit: String?, context: Context): String = getUnitName(unit, context)

    /** A pound value as text with one decimal (numbers.NumberUtils.format); the context is not read. */
    @JvmStatic
    fun formatLb(context: Context, lb: Double): String = numbers.NumberUtils.format(lb, 1)
}
