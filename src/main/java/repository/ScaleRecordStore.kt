package repository

import dao.StorageDao

/**
 * The readings the scale kept while the phone was away (dao.StorageDao, table STORAGE_DATA), held in
 * memory for the screens that list them: [ownUsers] are the readings of the scale's own users
 * (RECEIVE 1), [unknown] those of nobody known (RECEIVE 0). Empty until [reload] reads the table.
 */
class ScaleRecordStore {

    @Volatile
    var ownUsers: List<StorageDao.StorageData> = emptyList()
        private set

    @Volatile
    var unknown: List<StorageDao.StorageData> = emptyList()
        private set

    /** Reads the kept readings again from the database. */
    fun reload() {
        ownUsers = StorageDao.getStorage(1)
        unknown = StorageDao.getStorage(0)
    }
}
