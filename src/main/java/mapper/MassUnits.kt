package mapper

import android.health.connect.datatypes.units.Mass
import constant.WeightUnit

/** A weight in one of the scale's units as the platform's Mass (grams inside). */
object MassUnits {

    private const val GRAMS_PER_KG = 1000.0
    private const val GRAMS_PER_LB = 453.59237
    private const val GRAMS_PER_JIN = 500.0
    private const val GRAMS_PER_ST = 6350.29318

    /** ST_LB values are counted in pounds (the stone display is made from pounds). */
    @JvmStatic
    fun toMass(value: Double, unit: WeightUnit): Mass = Mass.fromGrams(value * gramsPer(unit))

    @JvmStatic
    fun toMass(value: Float, unit: WeightUnit): Mass = toMass(value.toDouble(), unit)

    private fun gramsPer(unit: WeightUnit): Double = when (unit) {
        WeightUnit.KG -> GRAMS_PER_KG
        WeightUnit.LB, WeightUnit.ST_LB -> GRAMS_PER_LB
        WeightUnit.JIN -> GRAMS_PER_JIN
        WeightUnit.ST -> GRAMS_PER_ST
        WeightUnit.NO_CHANGE -> throw IllegalArgumentException("no weight unit")
    }
}
