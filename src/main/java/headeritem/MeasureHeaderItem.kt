package headeritem

import com.tormenix.app.measure.model.MeasuredDataModel

/**
 * What the measure screen's header shows: a measurement ([measured], null while the user has
 * none) and the measurement it is compared with ([compared], null when there is none).
 */
class MeasureHeaderItem(
    val measured: MeasuredDataModel?,
    val compared: MeasuredDataModel?,
)
