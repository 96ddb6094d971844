package point

import com.tormenix.app.measure.model.DataModel
import weightconvert.WeightResult

/**
 * One point of a trend chart (chart.NewChartFragment): the record it was made from, the value it
 * is drawn at, and its group, the weight result shown for it (null when the point's label is made
 * from its value; the chart's value formatter asks for it by position). Mass points are first
 * adjusted to the record's accuracy ([updateChartValue]); points of one group then share the value
 * of the group's first point ([updateLinkedValue]), which [linkedValue] keeps beside the drawn value.
 */
class ChartPoint(
    private val model: DataModel,
    private var value: Float,
    private val group: WeightResult?
) {
    /** The value shared by this point's group (the drawn value until a group value is set). */
    var linkedValue: Float = value
        private set

    private var linkedSet = false

    /** The record this point stands for. */
    fun dataModel(): DataModel = model

    /** The value the point is drawn at. */
    fun chartValue(): Float = value

    fun updateChartValue(newValue: Float) {
        value = newValue
        if (!linkedSet) linkedValue = newValue
    }

    /** The weight result shown for this point, if one was given. */
    fun pointGroup(): WeightResult? = group

    fun updateLinkedValue(newValue: Float) {
        linkedValue = newValue
        linkedSet = true
    }
}
