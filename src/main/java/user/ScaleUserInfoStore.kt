/*
 * Stores ScaleUserInfo rows through a lazily obtained greenDAO DAO, with lookups and deletes keyed
 * by mac, index and user_id. saveOrUpdate relies on findByUserIdAndMac, so saving an entry for an
 * already stored user_id and mac pair overwrites that row.
 */
package user

import com.tormenix.app.domain.user.dao.ScaleUserInfoDao
import database.DaoManager
import entity.ScaleUserInfo

object ScaleUserInfoStore {
    private val dao by lazy { DaoManager.daoSession.scaleUserInfoDao }

    fun deleteAll() = dao.deleteAll()

    fun deleteByMac(mac: String) {
        dao.queryBuilder()
            .where(ScaleUserInfoDao.Properties.Mac.eq(mac))
            .build()
            .list()
            .orEmpty()
            .forEach {
                dao.delete(it)
            }
    }

    /**
     * Both where calls must hold, so only rows not yet uploaded and with an index other than -1
     * are returned.
     */
    fun getNotUploaded(): List<ScaleUserInfo> = dao.queryBuilder()
        .where(ScaleUserInfoDao.Properties.HasUpload.eq(false))
        .where(ScaleUserInfoDao.Properties.Index.notEq(-1)).build().list().orEmpty()

    fun deleteByIndex(index: Int) {
        dao.queryBuilder()
            .where(ScaleUserInfoDao.Properties.Index.eq(index))
            .build()
            .list().orEmpty()
            .forEach {
                dao.delete(it)
            }
    }

    fun findByUserIdAndMac(userId: String, mac: String) = dao.queryBuilder()
        .where(
            ScaleUserInfoDao.Properties.User_id.eq(userId),
            ScaleUserInfoDao.Properties.Mac.eq(mac)
        )
        .limit(1)
        .unique()

    fun findByUserId(userId: String) = dao.queryBuilder()
        .where(ScaleUserInfoDao.Properties.User_id.eq(userId))
        .build()
        .list()
        .orEmpty()

    /**
     * Copying the stored id onto bean makes insertOrReplace overwrite the existing row instead of
     * inserting a new one.
     */
    fun saveOrUpdate(bean: ScaleUserInfo) {
        val oldSDK = findByUserIdAndMac(bean.user_id, bean.mac)
        if (oldSDK != null) {
            bean.id = oldSDK.id
        }
        dao.insertOrReplace(bean)
    }
}
