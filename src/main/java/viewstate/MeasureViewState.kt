package viewstate

import com.tormenix.app.measure.model.MeasuredDataModel
import java.util.Date

/**
 * What the measure screen shows for the current user's latest reading: the stored measurement
 * it is compared with, its date and score, the weight and its change since the previous weight
 * (lastWeight), and the body-fat and BMI differences. hasData is false while no stored
 * measurement was found.
 */
class MeasureViewState {
    var hasData: Boolean = false
    var measureData: MeasuredDataModel? = null
    var measureDate: Date? = null
    var score: Float = 0f
    var weight: Float = 0f
    /** The previous weight, set before weightChange is worked out from it. */
    var lastWeight: Float = 0f
    var weightChange: Float = 0f
    var bodyFat: Float = 0f
    var bmi: Float = 0f
}
