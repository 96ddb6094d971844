package measuredata

import com.tormenix.app.measure.model.MeasuredDataModel
import java.util.Date

/**
 * The measurement a user's latest one (taken at [date]) is compared with: with [vsTimestamp] > 0
 * (ms, the time the user chose to compare with) the newest of the user's measurements taken at or
 * before it and before [date]; with 0 (nothing chosen) the newest one before [date]. Null when
 * there is none.
 */
fun MeasuredDataDao.findMeasureForDate(userId: Long, date: Date, vsTimestamp: Long): MeasuredDataModel? =
    getAllByUser(userId)
        .filter { it.timeStamp < date.time && (vsTimestamp <= 0 || it.timeStamp <= vsTimestamp) }
        .maxByOrNull { it.timeStamp }
