package result

import com.tormenix.app.measure.result.UnKnownData
import java.util.ArrayList

/**
 * The account's unknown measurements (readings a scale uploaded that matched no user), as the
 * measure tab reads them from the server's answer (measureresult.UnKnownResult): [data] is null
 * when the answer holds no list.
 */
class UnknownMeasureData(val data: ArrayList<UnKnownData>?)
