/*
 * Object-wide access to stored StorageData rows, for deleting, querying and writing them.
 */
package store

import com.tormenix.app.domain.measure.dao.StorageDataDao
import db.DbManager
import entity.StorageData

object StorageDataStore {

    /**
     * Taken from DbManager.daoSession on first use, not when the object loads.
     */
    private val dao: StorageDataDao by lazy {
        DbManager.daoSession.storageDataDao
    }

    /**
     * 删除全部数据
     */
    fun deleteAll() {
        dao.deleteAll()
    }

    fun delete(list: List<StorageData>) {
        for (item in list) {
            dao.delete(item)
        }
    }

    /**
     * Between includes both ends, so 100 to 200 returns rows stamped 100 and 200.
     */
    fun queryBetween(mStartTime: Long, endTime: Long): MutableList<StorageData> {
        return dao.queryBuilder()
            .where(StorageDataDao.Properties.Timestamp.between(mStartTime, endTime))
            .list()
    }

    fun queryByReceive(receive: Int): MutableList<StorageData> {
        return dao.queryBuilder()
            .where(StorageDataDao.Properties.Receive.eq(receive))
            .list()
    }

    /**
     * Each item is written on its own, and a row with the same key is replaced.
     */
    fun insertOrReplace(list: List<StorageData>) {
        for (item in list) {
            dao.insertOrReplace(item)
        }
    }

}
