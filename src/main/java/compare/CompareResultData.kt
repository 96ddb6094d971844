/*
 * Holds one comparison between this measurement and an earlier one, with default values for when
 * no earlier measurement exists.
 */
package compare

import com.tormenix.app.measure.model.MeasuredDataModel as MeasureData
import java.util.Date

data class CompareResultData(
    var hasLastMd:Boolean = false,
    var lastData: MeasureData?=null,
    var lastDate:Date?=null,
    var weightDif:Float = 0f,
    var thisWeight:Float = 0f,
    var lastWeight:Float = 0f,
    var bodyFatDif:Float = 0f,
    var bmiDif:Float=0f,
    var isShowBodyFat:Boolean = true
)
