/*
 * Converts and formats weights for display according to the weight unit stored in preferences, and
 * reads the height unit. Many formatters read the unit through getUnitWeight or its is* helpers,
 * so each call queries PreferenceStore again and nothing is cached here. They pass a unit code to
 * WeightConverter.convert with 0 as the first argument, then render the result with format or
 * toDisplayString, and append a unit only on some paths. Methods that take a unit string compare
 * it with the localized resource strings, so callers must pass units taken from the same
 * resources.
 */
package utils

import android.content.Context
import android.text.TextUtils
import com.dravanex.scale.model.TalriMexData
import com.tormenix.app.R
import logging.AppLog as Logger
import numbers.NumberUtils as NumberUtil
import com.tormenix.app.base.PreferenceStore as SpManager
import rtl.RtlUtils
import scale.ScaleDataTypes
import text.formatWithUnit
import weight.WeightConverter
import weight.toDisplayString
import java.util.HashMap

object UnitUtils {
    @JvmStatic
    fun formatStoneLb(float: Float): String {
        Logger.log("he", "传过来的值:${float}")
        // Splits the value into whole stones and pounds. For 10.5, stoneInt is 10 and
        // round(0.5*14) is 7, giving "10st7lb". For 10.97, round(13.58) is 14, which the carry
        // below turns into "11st0lb".
        var stoneInt = float.toInt()
        var lb = Math.round((float - stoneInt) * 14)
        // 四舍五入到14磅时进位为1英石
        if (lb == 14) {
            stoneInt++
            lb = 0
        }
        return "${stoneInt}st" + lb + "lb"
    }
    /**
     * 是否为st
     */
    @JvmStatic
    fun isStone(): Boolean {
        return getUnitWeight() == 3
    }

    @JvmStatic
    fun isStAndLb(): Boolean {
        return getUnitWeight() == 4
    }

    /**
     * 体重单位：1 kg，2 lb，3 st，4 st:lb
     */
    @JvmStatic
    fun getUnitWeight(): Int {
        // Returns 2 when the key is absent, so isLb is the answer until a unit is stored.
        return SpManager.getInstance().getInt("unit_weight", 2, true)
    }

    /**
     * 格式化体重
     */
    @JvmStatic
    fun formatWeightText(context: Context, weight: Float): String {
        // Codes other than 1 and 2, which include 3 and 4, go to formatValue along with whether
        // st:lb is active. Only the kg branch goes through format, which adds a unit with
        // formatWithUnit.
        val zWeight = if (isLb()) {
            NumberUtil.lbDisplay(weight)
        } else if (isKg()) {
            format(context, weight)
        } else {
            NumberUtil.formatValue(weight, isStAndLb())
        }
        return zWeight.toString()
    }

    /**
     * 格式化体重
     * 格式化体重数值
     */
    @JvmStatic
    fun formatWeightValue(weight: Float, unit: String, int: Int, ctx: Context): String {
        val zWeight = when {
            unit == ctx.getString(R.string.system_weight_kg) -> {
                WeightConverter.convert(0, weight, 1).format()
            }

            unit == ctx.getString(R.string.system_weight_lb) -> {
                WeightConverter.convert(0, weight, 2).format()
            }

            // This branch is also entered for any unit while st:lb is active. For that reason
            // percentage, energy, flow and blank units are filtered out next and printed as plain
            // numbers instead of being converted.
            unit == ctx.getString(R.string.system_weight_st) || isStAndLb() -> {
                if (unit == "%" || TextUtils.isEmpty(unit) || "kcal".equals(
                        unit,
                        true
                    ) || "L/Min/M²".equals(unit, true)
                ) {
                    // When int is 14 the precision argument is 2, otherwise it is 1. The else
                    // branch below repeats the same rule.
                    if (int == 14) {
                        NumberUtil.format(weight, 2)
                    } else {
                        NumberUtil.format(weight, 1)
                    }
                } else {
                    // This local shadows the unit parameter. It chooses converter code 4 when
                    // st:lb is active and 3 otherwise.
                    val unit = if (isStAndLb()) {
                        4
                    } else {
                        3
                    }
                    WeightConverter.convert(0, weight, unit).toDisplayString()
                }
            }

            else -> {
                // Reached only for strings that are not kg, lb or st while st:lb is inactive, so
                // the value is never converted here.
                if (int == 14) {
                    NumberUtil.format(weight, 2)
                } else {
                    NumberUtil.format(weight, 1)

                }
            }
        }
        return zWeight
    }

    /**
     * 按照单位格式化体重
     */
    @JvmStatic
    fun formatWeightByUnit(weight: Float, unit: String, int: Int, ctx: Context): String {
        // The branch keys are resource strings, so this when compares with equals. Unlike
        // formatWeightValue, kg and lb are rendered with toDisplayString, and the st:lb preference
        // is checked only when unit is the st string.
        return when (unit) {
            ctx.getString(R.string.system_weight_kg) -> {
                WeightConverter.convert(0, weight, 1).toDisplayString()
            }

            ctx.getString(R.string.system_weight_lb) -> {
                WeightConverter.convert(0, weight, 2).toDisplayString()
            }

            ctx.getString(R.string.system_weight_st) -> {
                val unit = if (isStAndLb()) {
                    4
                } else {
                    3
                }
                WeightConverter.convert(0, weight, unit).toDisplayString()
            }

            else -> {
                // The unit string is joined to the number with no separator. For example, "%" is
                // appended right after the value formatted with precision 1.
                NumberUtil.format(weight, 1) + unit
            }
        }
    }

    @JvmStatic
    fun convertWeight(key: Int, weight: Float): Float {
        var fWeight = weight
        when (key) {
            // The branch keys are function calls evaluated on each call. Only these six mass types
            // are changed, and only when the unit is 3 or 4. Every other key, and every key under
            // kg or lb, is returned unchanged.
            ScaleDataTypes.weightType(),
            ScaleDataTypes.fatMassType(),
            ScaleDataTypes.muscleMassType(),
            ScaleDataTypes.boneMassType(),
            ScaleDataTypes.leanMassType(),
            ScaleDataTypes.proteinMassType() -> {
                if (!isKg() && !isLb()) {
                    fWeight = NumberUtil.toMetric(fWeight)
                }
            }
        }
        return fWeight
    }


    /**
     * 格式化体重
     */
    @JvmStatic
    fun formatWeight(ctx: Context, value: Float): String {
        // Under kg or lb the converted value gets its unit from formatWithUnit. Under st or st:lb,
        // toDisplayString alone produces the text.
        return if (isKg() || isLb()) {
            WeightConverter.convert(
                0,
                value,
                getUnitWeight()
            ).format().formatWithUnit(ctx)
        } else {
            WeightConverter.convert(0, value, getUnitWeight()).toDisplayString()
        }
    }

    @JvmStatic
    fun format(context: Context, value: Float): String {
        // Always converts to code 1, whatever unit preference is stored.
        return WeightConverter.convert(0, value, 1)
            .format()
            .formatWithUnit(context)
    }

    @JvmStatic
    fun getDisplayWeight(context: Context, weight: Float): Float {
        // isStone matches only code 3, so under st:lb (code 4) the weight falls through to the
        // rounding paths below, as it does for kg.
        if (isLb()) {
            return NumberUtil.toLb(weight)
        }
        if (isStone()) {
            return NumberUtil.toStone(weight)
        }

        if (!RtlUtils.isRtl(context)) {
            return NumberUtil.round(weight, 2)
        }

        // In RTL layouts, a two-place result whose string ends in "0", such as 70.0, is rounded to
        // one place instead. Any other value keeps two places.
        if (NumberUtil.round(weight, 2).toString().endsWith("0")) {
            return NumberUtil.round(weight, 1)
        }
        return NumberUtil.round(weight, 2)

    }


    @JvmStatic
    fun getWeightUnit(): String {
        // Both 3 and 4, and any other stored code, give "st".
        return if (isKg()) {
            "kg"
        } else if (isLb()) {
            "lb"
        } else {
            "st"
        }
    }


    /*
      * 根据单位转换体重
      * */
    @JvmStatic
    fun formatWeightWithUnit(value: Float, context: Context, isDisplayUnit: Boolean): String {
        val unitType = getUnitWeight()
        val converted = WeightConverter.convert(0, value, unitType)
        // Every unit is rendered with toDisplayString, and only code 1 then passes through
        // formatWithUnit.
        val zWeight = converted.toDisplayString()

        return if (unitType == 1) {
            //kg
            zWeight.formatWithUnit(context)
        } else {
            zWeight
        }
    }

    /*
        * 获取单位名称
        * */
    @JvmStatic
    fun getWeightUnitName(ctx: Context): String {
        // Any code other than 1 or 2 gives the st string, so st:lb shares that name.
        return if (isKg()) {
            ctx.getString(R.string.system_weight_kg)
        } else if (isLb()) {
            ctx.getString(R.string.system_weight_lb)
        } else {
            ctx.getString(R.string.system_weight_st)
        }
    }

    @JvmStatic
    fun getHeightUnit(): String {
        // Defaults to "inch" when the key is absent, which isInch compares against exactly.
        return SpManager.getInstance()
            .getString("unit_height", "inch", true)
    }

    /**
     * 按数据类型获取单位后缀
     */
    @JvmStatic
    fun getUnitSuffix(type: Int, ctx: Context): String {
        // The map is rebuilt on every call and reads the weight unit name six times. Types 1, 2,
        // 9, 10, 17 and 25 get the current weight unit, and types 4, 5, 7, 8, 11, 18 and 19 get
        // "%".
        val unitMap = HashMap<Int, String>().apply {
            put(0, "")
            put(1, getWeightUnitName(ctx))
            put(2, getWeightUnitName(ctx))
            put(3, "")
            put(4, "%")
            put(17, getWeightUnitName(ctx))
            put(5, "%")
            put(6, "")
            put(7, "%")
            put(8, "%")
            put(25, getWeightUnitName(ctx))
            put(9, getWeightUnitName(ctx))
            put(18, "%")
            put(10, getWeightUnitName(ctx))
            put(19, "%")
            put(11, "%")
            put(12, "kcal")
            put(13, "")
            put(14, "")
        }
        // Types not in the map, such as 15 or 20, return "" from inside the if instead of failing
        // on the !! below.
        return if (unitMap[type] == null) {
            return ""
        } else {
            unitMap[type]!!
        }
    }

    @JvmStatic
    fun localizeUnit(unit: String, ctx: Context): String {
        var currentUnit = unit
        // Any of the three weight unit strings is replaced by the name for the current preference.
        // For example, the lb string becomes the kg string while kg is selected. Other units are
        // returned as given.
        when (unit) {
            ctx.getString(R.string.system_weight_kg),
            ctx.getString(R.string.system_weight_lb),
            ctx.getString(R.string.system_weight_st),
                -> {
                currentUnit = if (isKg()) {
                    ctx.getString(R.string.system_weight_kg)
                } else if (isLb()) {
                    ctx.getString(R.string.system_weight_lb)
                } else {
                    ctx.getString(R.string.system_weight_st)
                }
            }
        }
        return currentUnit
    }

    @JvmStatic
    fun isInch(): Boolean {
        return getHeightUnit() == "inch"
    }

    @JvmStatic
    fun isKg(): Boolean {
        return getUnitWeight() == 1
    }

    @JvmStatic
    fun isLb(): Boolean {
        return getUnitWeight() == 2
    }

    fun heightValue(height: Float): Float {
        // When the height unit is "inch", the value passes through toInch before toCm. Otherwise
        // toCm is applied alone.
        return if (getHeightUnit() == "inch") {
            NumberUtil.toCm(NumberUtil.toInch(height))
        } else {
            NumberUtil.toCm(height)
        }
    }

    fun getScaleWeight(key: Int, talriMexData: TalriMexData): Double {
        // Key 0 returns getLeftWeight directly. Key 1 scales it by getWeight: 40.0 and 50 give
        // 40*50/100 = 20.0. Any other key returns 0.0.
        return when (key) {
            0 -> {
                talriMexData.getLeftWeight()
            }
            1 -> {
                talriMexData.getLeftWeight() * talriMexData.getWeight() / 100
            }
            else -> 0.0
        }
    }

}
