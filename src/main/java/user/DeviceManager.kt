package user

import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao
import database.DatabaseManager
import entity.KingNewDevice
import java.util.Date

/**
 * The scales paired with this phone (table KING_NEW_DEVICE through [TorraVelDeviceDao]). A scale is
 * saved when it is paired, listed, looked up by MAC and deleted when it is unbound.
 *
 * Rows are split by owner as the device repository does: while a user is logged in only the rows of
 * the account are seen (user id other than [DatabaseManager.LOCAL_USER_ID]); without a login only the
 * rows paired for the local user. Rows whose upload status is [STATUS_UNBINDING] (being unbound) are
 * never seen.
 */
class DeviceManager {

    companion object {

        /** Upload status of a row saved on the phone only. */
        const val STATUS_LOCAL = 0

        /** Upload status of a row the server knows as bound. */
        const val STATUS_BOUND = 2

        /** Upload status of a row that is being unbound. */
        const val STATUS_UNBINDING = -1

        private val dao: TorraVelDeviceDao
            get() = DatabaseManager.torraVelDeviceDao

        /** True when the current side (account or local user) has at least one paired scale. */
        @JvmStatic
        fun hasDevice(): Boolean = visibleQuery().count() > 0

        /** The paired scales of the current side, in pairing order. */
        @JvmStatic
        fun listDevices(): List<KingNewDevice> =
            visibleQuery().orderAsc(TorraVelDeviceDao.Properties.BindTime, TorraVelDeviceDao.Properties.Id).list()

        /** The paired scale with this MAC on the current side, or null. */
        @JvmStatic
        fun findByMac(mac: String?): KingNewDevice? {
            if (mac.isNullOrEmpty()) return null
            return visibleQuery().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).limit(1).unique()
        }

        /**
         * Saves a newly paired scale for [userId]: any earlier row with the same MAC is replaced. A missing
         * bind time becomes now, a missing upload status [STATUS_LOCAL], a missing device type 0.
         */
        @JvmStatic
        fun saveDevice(device: KingNewDevice, userId: Long): KingNewDevice {
            val mac = device.mac ?: throw IllegalArgumentException("a paired scale needs a MAC")
            dao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            device.id = null
            device.userId = userId
            if (device.bindTime == null) device.bindTime = Date()
            if (device.uploadStatus == null) device.uploadStatus = STATUS_LOCAL
            if (device.deviceType == null) device.deviceType = 0
            dao.insert(device)
            return device
        }

        /** Saves a scale paired without an account, under [DatabaseManager.LOCAL_USER_ID]. */
        @JvmStatic
        fun saveLocalDevice(device: KingNewDevice): KingNewDevice = saveDevice(device, DatabaseManager.LOCAL_USER_ID)

        /** Deletes every row of the scale with this MAC; returns how many there were. */
        @JvmStatic
        fun deleteDevice(mac: String?): Int {
            if (mac.isNullOrEmpty()) return 0
            val rows = dao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).list()
            dao.deleteInTx(rows)
            return rows.size
        }

        private fun visibleQuery() = dao.queryBuilder().apply {
            whereOr(TorraVelDeviceDao.Properties.UploadStatus.isNull(),
                TorraVelDeviceDao.Properties.UploadStatus.notEq(STATUS_UNBINDING))
            if (UserManager().isLoggedIn()) {
                where(TorraVelDeviceDao.Properties.UseId.notEq(DatabaseManager.LOCAL_USER_ID))
            } else {
                where(TorraVelDeviceDao.Properties.UseId.eq(DatabaseManager.LOCAL_USER_ID))
            }
        }
    }
}
