package measurement

/**
 * One body-scale reading as the scale's protocol layer delivers it: time in seconds, the body
 * values, the whole-body (50 kHz / 500 kHz) and segment (20 kHz / 100 kHz) resistances, and the
 * ten raw segment resistances. MeasuredDataMapper turns it into the SDK's ScaleMeasuredBean and
 * back.
 */
class FitIndexData {
    /** The scale's slot of the measured user. */
    var userIndex: Int = 0

    /** Measuring time in seconds. */
    var measureTime: Long = 0L

    var weight: Double = 0.0
    var heartRate: Int = 0
    var bodyFatRate: Double = 0.0
    var bmi: Double = 0.0
    var waterRate: Double = 0.0
    var muscleMass: Double = 0.0
    var visceralFatLevel: Double = 0.0
    var bodyAge: Int = 0
    var bmr: Double = 0.0
    var protein: Double = 0.0
    var heartIndex: Double = 0.0
    var bone: Double = 0.0
    var leanBodyMass: Double = 0.0
    var subcutaneousFatRate: Double = 0.0
    var skeletalMuscleRate: Double = 0.0
    var healthScore: Double = 0.0
    var bodyType: Int = 0

    var resistance50: Int = 0
    var resistance500: Int = 0

    var resistanceLH20: Double = 0.0
    var resistanceRH20: Double = 0.0
    var resistanceT20: Double = 0.0
    var resistanceLF20: Double = 0.0
    var resistanceRF20: Double = 0.0

    var resistanceLH100: Double = 0.0
    var resistanceRH100: Double = 0.0
    var resistanceT100: Double = 0.0
    var resistanceLF100: Double = 0.0
    var resistanceRF100: Double = 0.0

    var originLeftHand20: Float = 0f
    var originRightHand20: Float = 0f
    var originLeftFoot20: Float = 0f
    var originRightFoot20: Float = 0f
    var originTrunk20: Float = 0f
    var originLeftHand100: Float = 0f
    var originRightHand100: Float = 0f
    var originLeftFoot100: Float = 0f
    var originRightFoot100: Float = 0f
    var originTrunk100: Float = 0f

    /** Read from the scale's storage (taken earlier), not measured live. */
    var stored: Boolean = false

    fun weight(): Double = weight

    fun index(): Int = userIndex

    fun isStored(): Boolean = stored

    override fun toString(): String =
        "FitIndexData(userIndex=$userIndex, measureTime=$measureTime, weight=$weight, " +
            "bodyFatRate=$bodyFatRate, resistance50=$resistance50, resistance500=$resistance500)"
}
