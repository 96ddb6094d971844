package db

import com.tormenix.app.measure.model.MeasuredDataModel
import measuredata.MeasuredDataDao

/** The user's weighings as the voice after a weighing compares them (measuredata.MeasuredDataDao). */
object WeightRecordDao {

    /** The user's two newest measurements, newest first (fewer when there are fewer). */
    @JvmStatic
    fun getLastTwo(userId: Long): List<MeasuredDataModel> = MeasuredDataDao.getAllByUser(userId).take(2)
}
