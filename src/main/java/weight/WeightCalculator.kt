package weight

import weightconvert.WeightResult
import settings.UnitSettings

/**
 * A kg weight, or the difference of two, in the weight unit shown (app.lorvetor.ComparePresenter):
 * weight.WeightConverter with the unit taken from [stAndLb] (true: st:lb) or else the user's
 * weight unit. Flags are the scales' accuracy flags.
 */
object WeightCalculator {

    private fun unitCode(stAndLb: Boolean): Int =
        if (stAndLb) UnitSettings.WEIGHT_ST_LB else UnitSettings.getWeightUnit()

    @JvmStatic
    fun compare(flag: Int, kg: Float, otherFlag: Int, otherKg: Float, stAndLb: Boolean): WeightResult =
        WeightConverter.compare(flag, kg, otherFlag, otherKg, unitCode(stAndLb))

    @JvmStatic
    fun convert(flag: Int, kg: Float, stAndLb: Boolean): WeightResult =
        WeightConverter.convert(flag, kg, unitCode(stAndLb))
}
