package sample

/**
 * One body-fat percentage to write to Health Connect: the value (0..100), the time (epoch seconds)
 * and its zone offset (whole hours); deviceName, when given, becomes the record's client id.
 */
data class BodyFatSample(
    val bodyfat: Double,
    val timestamp: Long,
    val zoneOffsetHours: Int,
    val deviceName: String?
)
