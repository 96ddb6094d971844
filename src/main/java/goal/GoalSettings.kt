package goal

import com.tormenix.app.domain.measure.dao.MeasuredDataDao as MeasuredDataTable
import database.DatabaseManager
import entity.MeasuredData

/**
 * Stored measurement rows as the remark screen (remark.RemarkPresenter) reads and writes them, and
 * as the goal screen (SetGoalActivity) reads them through [instance].
 */
object GoalSettings {

    /** The stored measurements as the goal screen reads them (its starting weight and body fat). */
    @JvmField
    val instance = measuredata.MeasuredDataDao

    /** The MEASURED_DATA rows, looked up by server id, by user and time, or by local id. */
    object Dao {

        private val table: MeasuredDataTable
            get() = DatabaseManager.daoSession.measuredDataDao

        fun findByServerId(serverId: Long): MeasuredData? =
            table.queryBuilder()
                .where(MeasuredDataTable.Properties.ServerId.eq(serverId))
                .limit(1)
                .unique()

        fun findByUserAndTime(userId: Long, timeStamp: Long): MeasuredData? =
            measuredata.MeasuredDataDao.findByUserAndTime(userId, timeStamp)

        fun findById(localId: Long): MeasuredData? = table.load(localId)

        fun saveOrReplace(record: MeasuredData): Long = measuredata.MeasuredDataDao.saveOrReplace(record)
    }
}
