package entity

/**
 * One reading of the measurement running on the measure screen, as the measuring session
 * ([measuring.MeasureStore]) keeps it until it is given to a user: the user it belongs to (the
 * role's server id, 0 while nobody is known), the weight (kg) and impedance the scale sent, when it
 * was taken (ms) and its place in the session ([sortIndex]: later readings get higher numbers).
 */
class MeasureEntity {

    /** The kinds of measurement the screen shows while the scale is in use. */
    enum class MeasureType {
        /** Nothing is being measured. */
        None,
        /** Weight only (no impedance). */
        Weight,
        /** Weight and impedance: body composition. */
        BodyFat
    }

    var userId: Long = 0
    var weight: Float = 0f
    var impedance: Int = 0
    var timestamp: Long = 0
    var sortIndex: Int = 0
    var measureType: MeasureType = MeasureType.None
}
