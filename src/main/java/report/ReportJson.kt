/*
 * Builds the JSON fragments of a body-composition report by adding members to Gson JsonObjects:
 * formatted values, standard ranges, colour bands, a relative position within a band and a
 * per-segment muscle/fat analysis. Range helpers derive bounds from gender, height and weight
 * coefficients and may pass them through DimensionConverter. Each then formats them with
 * ValueFormatter for the current UnitSettings.unitSystem and writes them as nested arrays. In
 * stone mode each formatted value is split on ":" into four entries [st, "st", lb, "lb"] instead
 * of [value, unit]. Several helpers write the same key ("standardValueFormatValueArray" or
 * "formatValueArray"), and JsonObject.add replaces an existing member, so the last call on an
 * object wins.
 */
package report

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.h5.extension.BodySegment
import com.tormenix.app.h5.extension.SegmentAnalysis
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.measure.model.DataModel
import com.tormenix.app.measure.model.MeasuredDataModel
import converter.ValueConverter
import dimension.DimensionConverter
import display.DisplayHelper
import formatter.ValueFormatter
import girth.GirthValues
import input.BodyInput
import item.ReportItem
import measure.MeasureIndex
import standard.BodyWaterCoefficient
import standard.MineralCoefficient
import standard.ProteinCoefficient
import standard.StandardWeight
import units.Interpolator
import settings.UnitSettings

// 写入节段分析
fun addSegmentAnalysis(jsonObject: JsonObject, segmentAnalysis: SegmentAnalysis) {
    // Serializes with a fresh default Gson, so the JSON keys are the field names of
    // SegmentAnalysis, and asJsonObject requires the tree to be an object.
    jsonObject.add("segment_analysis", GsonBuilder().create().toJsonTree(segmentAnalysis).asJsonObject)
}

// 标准范围：体重按性别系数换算后上下各 10%
fun JsonObject.addWeightRatioStandardValues(type: Int, reportItem: ReportItem, weight: Float, gender: Int) {
    // Gender 0 uses 0.56705 and any other value uses 0.62406; for weight 70, gender 0 gives base
    // 39.69 and a range of about 35.72 to 43.66.
    val base = (if (gender == 0) 0.56705f else 0.62406f) * weight
    val range = floatArrayOf((0.9 * base).toFloat(), (base * 1.1).toFloat())
    val array = JsonArray()
    for (value in range) {
        val formatted = ValueFormatter.format(type, value, UnitSettings.unitSystem)
        val valueArray = JsonArray()
        // Stone formatting requires the formatted value to contain ":"; without it split returns
        // one part and parts[1] throws IndexOutOfBoundsException.
        if (UnitSettings.isStone) {
            val parts = formatted.value.split(":")
            valueArray.add(parts[0])
            valueArray.add("st")
            valueArray.add(parts[1])
            valueArray.add("lb")
        } else {
            valueArray.add(formatted.value)
            valueArray.add(formatted.unit)
        }
        array.add(valueArray)
    }
    add("standardValueFormatValueArray", array)
}

// 颜色值转为 #RRGGBB
fun toHexColor(color: Int): String = String.format("#%06X", color and 0xffffff)

// 元素: 标准范围 [ [val, unit], ... ]
fun JsonObject.addStandardValues(type: Int, reportItem: ReportItem, percent: Float = 100f) {
    val array = JsonArray()
    // Throws NullPointerException when standards is null; each bound is scaled by percent first,
    // so a bound of 50 with percent 80 is formatted as 40.
    for (value in reportItem.standards!!) {
        val formatted = ValueFormatter.format(type, value * percent / 100, UnitSettings.unitSystem)
        val valueArray = JsonArray()
        if (UnitSettings.isStone) {
            val parts = formatted.value.split(":")
            valueArray.add(parts[0])
            valueArray.add("st")
            valueArray.add(parts[1])
            valueArray.add("lb")
        } else {
            valueArray.add(formatted.value)
            valueArray.add(formatted.unit)
        }
        array.add(valueArray)
    }
    add("standardValueFormatValueArray", array)
}

/**
 * Maps report type codes to JSON keys; codes 14, 16 and anything above 15 return null.
 */
fun itemKey(type: Int): String? = when (type) {
    0 -> "body_type"
    1 -> "lean_body_mass"
    2 -> "weight"
    3 -> "bmi"
    4 -> "body_fat"
    5 -> "subcutaneous_fat"
    6 -> "visceral_fat_grade"
    7 -> "body_water"
    8 -> "skeletal_muscle"
    9 -> "muscle_mass"
    10 -> "bone_mass"
    11 -> "protein"
    12 -> "bmr"
    13 -> "metabolic_age"
    15 -> "heart_rate"
    else -> null
}

/**
 * Unlike itemKey, adds codes 14 and 17 to 25, drops code 8, and keys "skeletal_muscle" under code
 * 25 instead of 8.
 */
fun extendedItemKey(type: Int): String? = when (type) {
    0 -> "body_type"
    1 -> "lean_body_mass"
    2 -> "weight"
    3 -> "bmi"
    4 -> "body_fat"
    5 -> "subcutaneous_fat"
    6 -> "visceral_fat_grade"
    7 -> "body_water"
    9 -> "muscle_mass"
    10 -> "bone_mass"
    11 -> "protein"
    12 -> "bmr"
    13 -> "metabolic_age"
    14 -> "waist_to_hip_ratio"
    15 -> "heart_rate"
    17 -> "body_fat_mass"
    18 -> "muscle_ratio"
    19 -> "bone_ratio"
    24 -> "skeletal_muscle_rate"
    25 -> "skeletal_muscle"
    else -> null
}

// 数值格式化并拼接单位，未指定单位时使用当前体重单位
fun Number.formatWithUnit(ctx: Context, unit: String? = null): String {
    // A null unit falls back to the current weight unit, which is then used both for formatting
    // and as the suffix.
    val unitText = unit ?: UnitSettings.weightUnit
    var text = UnitSettings.formatValue(toFloat(), unitText, 0, ctx)
    // A percent value returns here with "%" and skips the unit-system suffix below.
    if (unitText == "%") {
        return text + unitText
    }
    // Systems 1 to 3 append a fixed suffix whatever unitText was, system 4 appends nothing, and
    // any other system appends unitText itself.
    when (UnitSettings.unitSystem) {
        1 -> text += "kg"
        2 -> text += "lb"
        3 -> text += "st"
        4 -> {
        }
        else -> text += unitText
    }
    return text
}

// 将指标类型对应的标志位合并到 flags
fun addItemFlag(type: Int, flags: Long): Long {
    // Each type sets a single bit and unknown types add nothing; flags 2 with type 3 gives 2 or 4
    // = 6.
    val flag = when (type) {
        0 -> 1024L
        1 -> 4096L
        2 -> 2L
        3 -> 4L
        4 -> 8L
        5 -> 16L
        6 -> 32L
        7 -> 64L
        8 -> 128L
        9 -> 8192L
        10 -> 256L
        11 -> 2048L
        12 -> 512L
        13 -> 16384L
        15 -> 65536L
        else -> 0L
    }
    return flags or flag
}

/**
 * The index here is a separate numbering from the itemKey type codes (index 0 is weight, not body
 * type). Each index uses the rounding helper matching its kind of value, and unmatched indexes or
 * model types yield 0.
 */
fun DataModel.itemValue(index: Int): Float {
    var value = 0.0f
    if (this is MeasuredDataModel) {
        if (index == 0) {
            return ValueConverter.roundWeight(weight)
        }
        if (index == 1) {
            return ValueConverter.roundValue(bmi)
        }
        if (index == 2) {
            return ValueConverter.roundValue(bodyfat)
        }
        if (index == 3) {
            return ValueConverter.roundValue(water)
        }
        if (index == 4) {
            return ValueConverter.roundValue(muscle)
        }
        if (index == 5) {
            return bmr.toInt().toFloat()
        }
        if (index == 6) {
            return ValueConverter.roundWeight(ffm)
        }
        if (index == 7) {
            return ValueConverter.roundValue(subfat)
        }
        if (index == 8) {
            return ValueConverter.roundGrade(visfat)
        }
        if (index == 9) {
            return ValueConverter.roundWeight(skeletalMuscle)
        }
        if (index == 10) {
            return ValueConverter.roundWeight(bone)
        }
        if (index == 11) {
            return ValueConverter.roundValue(protein)
        }
        if (index == 12) {
            return ValueConverter.roundValue(bodyage)
        }
        if (index == 13) {
            return heartRate.toFloat()
        }
        if (index == 14) {
            return ValueConverter.roundValue(heartIndex)
        }
        // The MeasureIndex constants are tested only after indexes 0 to 14, so a constant inside
        // that range would be shadowed. The mass is the percentage times weight, so 20% of 70
        // gives 14.
        if (index == MeasureIndex.bodyFatMass) {
            return ValueConverter.roundWeight(bodyfat * weight / 100.0)
        }
        if (index == MeasureIndex.muscleMass) {
            return ValueConverter.roundWeight(muscle * weight / 100)
        }
        if (index == MeasureIndex.skeletalMuscleRate) {
            // Divides by weight; with a weight of 0 the Float division yields Infinity or NaN
            // rather than throwing.
            return ValueConverter.roundWeight(skeletalMuscle / weight * 100)
        }
        if (index == MeasureIndex.boneRate) {
            return ValueConverter.roundWeight(bone / weight * 100)
        }
        if (index == MeasureIndex.waistToHipRatio) {
            return ValueConverter.roundWeight(seaWhrValue)
        }
        return 0.0f
    }
    // This model exposes only indexes 0 to 2; any other index returns the initial 0.
    if (this is EvreVikDataModel) {
        when (index) {
            0 -> value = ValueConverter.roundWeight(weight)
            1 -> value = ValueConverter.roundValue(height)
            2 -> value = ValueConverter.roundValue(headline)
        }
        return value
    }
    if (this is OnGirthModel) {
        return GirthValues.valueFor(index, this)
    }
    return 0.0f
}

// 小数点后存在 0 时去掉该 0
fun String.trimDecimalZero(context: Context): String {
    var result = this
    // Removal happens only when the display helper is enabled and the trim-zero setting is on;
    // otherwise the string is returned unchanged.
    if (DisplayHelper.isEnabled(context) && UnitSettings.isTrimZero) {
        val dotIndex = result.indexOf('.')
        // Takes the first '0' anywhere in the string, so "12.50" has dot 2 and zero 4 and becomes
        // "12.5", while "10.50" finds the zero at 1 and stays unchanged.
        val zeroIndex = result.indexOf('0')
        if (dotIndex != -1 && zeroIndex - dotIndex >= 2) {
            result = StringBuilder(this).apply {
                delete(zeroIndex, zeroIndex + 1)
            }.toString()
        }
    }
    return result
}

/**
 * Always returns null.
 */
fun emptyMeasuredData(): MeasuredDataModel? = null

// 根据身高体重计算各节段肌肉/脂肪的标准值与范围
fun BodyInput.toSegmentAnalysis(context: Context): SegmentAnalysis {
    val armMuscleStandard: Double
    val armMuscleRange: Pair<Double, Double>
    val trunkMuscleStandard: Double
    val trunkMuscleRange: Pair<Double, Double>
    val legMuscleStandard: Double
    val legMuscleRange: Pair<Double, Double>
    val trunkFatStandard: Double
    val trunkFatRange: Pair<Double, Double>
    val rightLegFatStandard: Double
    val rightLegFatRange: Pair<Double, Double>
    val leftLegFatStandard: Double
    val leftLegFatRange: Pair<Double, Double>
    val rightArmFatStandard: Double
    val rightArmFatRange: Pair<Double, Double>
    val leftArmFatStandard: Double
    val leftArmFatRange: Pair<Double, Double>
    if (gender != 0) {
        // For example, a non-zero gender with height 175 and weight 70 gives arm muscle 2.8 +
        // 1.6156 − 1.27508 ≈ 3.1405 and trunk muscle 18.55 + 15.68 − 9.028 = 25.202.
        armMuscleStandard = height.toDouble() * 1.6 / 100 + weight.toDouble() * 0.02308 - 1.27508
        armMuscleRange = 0.85 to 1.15
        trunkMuscleStandard = height.toDouble() * 10.6 / 100 + weight.toDouble() * 0.224 - 9.028
        trunkMuscleRange = 0.9 to 1.1
        legMuscleStandard = height.toDouble() * 3.7 / 100 + weight.toDouble() * 0.079 - 3.115
        legMuscleRange = 0.9 to 1.1
        trunkFatStandard = height.toDouble() * 0.046974 + weight.toDouble() * 0.000543 - 3.983398
        trunkFatRange = 0.8 to 1.6
        rightLegFatStandard = height.toDouble() * 0.019998 - weight.toDouble() * 0.000394 - 1.727164
        rightLegFatRange = 0.8 to 1.6
        leftLegFatStandard = height.toDouble() * 0.020038 - weight.toDouble() * 6.2e-05 - 1.760505
        leftLegFatRange = 0.8 to 1.6
        rightArmFatStandard = height.toDouble() * 0.0058 - 0.405
        rightArmFatRange = 0.8 to 1.6
        leftArmFatStandard = height.toDouble() * 0.0058 - 0.405
        // The left arm fat pair is wider than the other fat pairs in both gender branches.
        leftArmFatRange = 0.6 to 1.8
    } else {
        // For gender 0 with height 160 and weight 55, arm muscle is −0.1808 + 2.0515 + 0.14061 ≈
        // 2.0113.
        armMuscleStandard = height.toDouble() * -0.113 / 100 + weight.toDouble() * 0.0373 + 0.14061
        armMuscleRange = 0.8 to 1.2
        trunkMuscleStandard = height.toDouble() * 0.2201 / 100 + weight.toDouble() * 0.32971 - 0.23624
        trunkMuscleRange = 0.9 to 1.1
        legMuscleStandard = height.toDouble() * -0.074 / 100 + weight.toDouble() * 0.11595 + 0.09786
        legMuscleRange = 0.9 to 1.1
        trunkFatStandard = height.toDouble() * 0.063571 + weight.toDouble() * 0.000149 - 5.110416
        trunkFatRange = 0.8 to 1.6
        rightLegFatStandard = height.toDouble() * 0.028458 + weight.toDouble() * 0.000787 - 2.292171
        rightLegFatRange = 0.8 to 1.6
        leftLegFatStandard = height.toDouble() * 0.028532 + weight.toDouble() * 5.9e-05 - 2.26287
        leftLegFatRange = 0.8 to 1.6
        rightArmFatStandard = height.toDouble() * 0.01359 - weight.toDouble() * 0.001132 - 1.211419
        rightArmFatRange = 0.8 to 1.6
        leftArmFatStandard = height.toDouble() * 0.011352 - weight.toDouble() * 0.000502 - 0.889836
        leftArmFatRange = 0.6 to 1.8
    }
    // Both lists use the order left arm, right arm, trunk, right leg, left leg, and every segment
    // is evaluated eagerly against the context.
    val muscleSegments = listOf(
        BodySegment(sinewLeftArm.toFloat(), armMuscleStandard, armMuscleRange, "upper_left_limb").evaluate(context),
        BodySegment(sinewRightArm.toFloat(), armMuscleStandard, armMuscleRange, "upper_right_limb").evaluate(context),
        BodySegment(sinewTrunk.toFloat(), trunkMuscleStandard, trunkMuscleRange, "trunk").evaluate(context),
        BodySegment(sinewRightLeg.toFloat(), legMuscleStandard, legMuscleRange, "right_lower_limb").evaluate(context),
        BodySegment(sinewLeftLeg.toFloat(), legMuscleStandard, legMuscleRange, "left_lower_limb").evaluate(context)
    )
    val fatSegments = listOf(
        BodySegment(bodyfatLeftArm.toFloat(), leftArmFatStandard, leftArmFatRange, "upper_left_limb").evaluate(context),
        BodySegment(bodyfatRightArm.toFloat(), rightArmFatStandard, rightArmFatRange, "upper_right_limb").evaluate(context),
        BodySegment(bodyfatTrunk.toFloat(), trunkFatStandard, trunkFatRange, "trunk").evaluate(context),
        BodySegment(bodyfatRightLeg.toFloat(), rightLegFatStandard, rightLegFatRange, "right_lower_limb").evaluate(context),
        BodySegment(bodyfatLeftLeg.toFloat(), leftLegFatStandard, leftLegFatRange, "left_lower_limb").evaluate(context)
    )
    // Muscle segments come first and fat segments second, matching the constructor order.
    return SegmentAnalysis(muscleSegments, fatSegments)
}

// 标准范围：标准体重下水分、蛋白质、无机盐之和上下各 10%
fun JsonObject.addLeanMassStandardValues(type: Int, reportItemList: List<ReportItem>, percent: Float = 100f) {
    // Reads gender and height only from the first item; an empty list throws
    // NoSuchElementException and a null dataModel throws NullPointerException.
    val gender = reportItemList.first().dataModel!!.gender
    val height = reportItemList.first().dataModel!!.height
    val standardWeight = StandardWeight.calculate(gender, height)
    // Lean mass is the standard weight times the sum of the water, protein and mineral ratios.
    val leanMass = BodyWaterCoefficient.ratio(gender, height) * standardWeight +
            ProteinCoefficient.ratio(gender, height) * standardWeight +
            standardWeight * MineralCoefficient.ratio(gender, height)
    val context = BaseApplication.appContext
    // Unlike addWeightRatioStandardValues, the bounds pass through DimensionConverter before
    // ValueFormatter formats them.
    val range = floatArrayOf(
        DimensionConverter.convert((0.9 * leanMass).toFloat(), context),
        DimensionConverter.convert((leanMass * 1.1).toFloat(), context)
    )
    val array = JsonArray()
    for (value in range) {
        val formatted = ValueFormatter.format(type, value, UnitSettings.unitSystem)
        val valueArray = JsonArray()
        if (UnitSettings.isStone) {
            val parts = formatted.value.split(":")
            valueArray.add(parts[0])
            valueArray.add("st")
            valueArray.add(parts[1])
            valueArray.add("lb")
        } else {
            valueArray.add(formatted.value)
            valueArray.add(formatted.unit)
        }
        array.add(valueArray)
    }
    add("standardValueFormatValueArray", array)
}

// 内脏脂肪、代谢、年龄等类型按整数显示
fun JsonObject.addFormatValue(value: Float, unit: String, type: Int = 0) {
    // Types 6, 12 and 13 are truncated toward zero, so 7.8 is written as "7"; other types use
    // Float.toString, giving "7.8".
    val number: Number = if (type != 6 && type != 12 && type != 13) value else value.toInt()
    val array = JsonArray()
    array.add(number.toString())
    array.add(unit)
    add("formatValueArray", array)
}

// 标准范围：按性别系数计算脂肪量
fun JsonObject.addFatMassStandardValues(type: Int, bodyInput: BodyInput?) {
    // A null bodyInput throws NullPointerException, and the height is truncated, so 170.9 is used
    // as 170.
    val gender = bodyInput!!.gender
    val height = bodyInput.height.toInt().toFloat()
    val standardWeight = StandardWeight.calculate(gender, height)
    val ratio = if (gender == 0) 0.25036f else 0.14974f
    val context = BaseApplication.appContext
    // The ratio tests gender 0 but the range tests gender 1, so any other gender value gets the
    // 0.14974 ratio with the 0.8 to 1.28 range. With standard weight 60 and gender 0, base 15.02
    // gives about 12.02 to 19.23.
    val range = if (bodyInput.gender != 1) {
        0.8 to 1.28
    } else {
        0.8 to 1.6
    }
    val lower = range.first
    val upper = range.second
    val base = ratio * standardWeight
    val values = floatArrayOf(
        DimensionConverter.convert((lower * base).toFloat(), context),
        DimensionConverter.convert((base * upper).toFloat(), context)
    )
    val array = JsonArray()
    for (value in values) {
        val formatted = ValueFormatter.format(type, value, UnitSettings.unitSystem)
        val valueArray = JsonArray()
        if (UnitSettings.isStone) {
            val parts = formatted.value.split(":")
            valueArray.add(parts[0])
            valueArray.add("st")
            valueArray.add(parts[1])
            valueArray.add("lb")
        } else {
            valueArray.add(formatted.value)
            valueArray.add(formatted.unit)
        }
        array.add(valueArray)
    }
    add("standardValueFormatValueArray", array)
}

// 元素: 未换算的标准范围 [ [val, unit], ... ]
fun JsonObject.addRawStandardValues(reportItem: ReportItem, type: Int) {
    // Writes each bound as stored, without unit conversion, with reportItem.unit and the same
    // integer truncation as addFormatValue.
    val array = JsonArray()
    for (value in reportItem.standards!!) {
        val number: Number = if (type != 6 && type != 12 && type != 13) value else value.toInt()
        val valueArray = JsonArray()
        valueArray.add(number.toString())
        valueArray.add(reportItem.unit)
        array.add(valueArray)
    }
    add("standardValueFormatValueArray", array)
}

//// 元素: 格式化值 [val, unit]
fun JsonObject.addFormattedArray(type: Int, value: Float, percent: Float = 100f): JsonArray {
    // Percent scales the value before formatting. The returned array is the same instance stored
    // under "formatValueArray", so later changes to it show in the object.
    val resultArray = JsonArray()
    val info = ValueFormatter.format(type, value * percent / 100, UnitSettings.unitSystem)
    if (UnitSettings.isStone) {
        val parts = info.value.split(":")
        resultArray.add(parts[0])
        resultArray.add("st")
        resultArray.add(parts[1])
        resultArray.add("lb")
    } else {
        resultArray.add(info.value)
        resultArray.add(info.unit)
    }
    add("formatValueArray", resultArray)
    return resultArray
}

// 标准范围：标准体重下蛋白质上下各 10%
fun JsonObject.addProteinStandardValues(type: Int, bodyInput: BodyInput?) {
    // A null input writes nothing, so any range already stored under that key remains.
    if (bodyInput == null) {
        return
    }
    val gender = bodyInput.gender
    val height = bodyInput.height.toInt().toFloat()
    // The standard protein is the standard weight times the protein ratio, and the written range
    // is 90% to 110% of it.
    val protein = StandardWeight.calculate(gender, height) * ProteinCoefficient.ratio(gender, height)
    val context = BaseApplication.appContext
    val values = floatArrayOf(
        DimensionConverter.convert((0.9 * protein).toFloat(), context),
        DimensionConverter.convert((protein * 1.1).toFloat(), context)
    )
    val array = JsonArray()
    for (value in values) {
        val formatted = ValueFormatter.format(type, value, UnitSettings.unitSystem)
        val valueArray = JsonArray()
        if (UnitSettings.isStone) {
            val parts = formatted.value.split(":")
            valueArray.add(parts[0])
            valueArray.add("st")
            valueArray.add(parts[1])
            valueArray.add("lb")
        } else {
            valueArray.add(formatted.value)
            valueArray.add(formatted.unit)
        }
        array.add(valueArray)
    }
    add("standardValueFormatValueArray", array)
}

// 当前值在所在等级区间内的相对位置，限制在 [0, 1]
fun JsonObject.addRelativeProportion(itemData: ReportItem) {
    val level = itemData.level
    // Starts at 0.5, which remains when an outer band has no interpolated range.
    var proportion = 0.5f
    // In the lowest band the lower edge comes from the interpolated range and the upper edge is
    // the first standard. If level 0 is also the last index, this branch wins.
    if (level == 0) {
        val range = Interpolator.range(
            itemData.type,
            itemData.standards!!.last(),
            itemData.standards!!.first(),
            itemData.dataModel
        )
        if (range != null) {
            val lower = range.first()
            val upper = itemData.standards!!.first()
            proportion = (itemData.value - lower) / (upper - lower)
        }
    } else if (level == itemData.standardTexts!!.lastIndex) {
        val range = Interpolator.range(
            itemData.type,
            itemData.standards!!.last(),
            itemData.standards!!.first(),
            itemData.dataModel
        )
        if (range != null) {
            val upper = range[1]
            val lower = itemData.standards!!.last()
            proportion = (itemData.value - lower) / (upper - lower)
        }
    } else {
        // A middle band lies between standards[level − 1] and standards[level]; standards [18.5,
        // 24] at level 1 with value 21 give 2.5 / 5.5 ≈ 0.45.
        val lower = itemData.standards!![itemData.level - 1]
        val upper = itemData.standards!![itemData.level]
        proportion = (itemData.value - lower) / (upper - lower)
    }
    // Values outside their band are clamped, so a value below the lower edge gives 0 and one above
    // the upper edge gives 1.
    if (proportion < 0f) {
        proportion = 0f
    } else if (proportion > 1f) {
        proportion = 1f
    }
    addProperty("relativeProportion", proportion)
}

// 元素: 标准等级文字与颜色 [ {text, color}, ... ]
fun JsonObject.addStandardColors(itemData: ReportItem) {
    val array = JsonArray()
    val colors = itemData.colors
    // Per-level colours are used only when there is exactly one colour per standard text.
    // Otherwise every text gets the single item colour.
    if (colors != null && colors.size == itemData.standardTexts!!.size) {
        var colorIndex = 0
        for (text in itemData.standardTexts!!) {
            val item = JsonObject()
            item.addProperty("text", text)
            item.addProperty("color", toHexColor(itemData.colors!![colorIndex]))
            array.add(item)
            colorIndex++
        }
        add("standardColorArray", array)
        return
    }
    for (text in itemData.standardTexts!!) {
        val item = JsonObject()
        item.addProperty("text", text)
        item.addProperty("color", toHexColor(itemData.color))
        array.add(item)
    }
    add("standardColorArray", array)
}
