package sample

import constant.WeightUnit

/**
 * One weight to write to Health Connect: the value in its unit, the time (epoch seconds) and the
 * zone offset of that time (whole hours); deviceName, when given, becomes the record's client id.
 */
data class WeightSample(
    val weight: Double,
    val timestamp: Long,
    val zoneOffsetHours: Int,
    val unit: WeightUnit,
    val deviceName: String?
)
